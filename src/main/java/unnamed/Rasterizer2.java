/*
 * Rasterises triangles into a byte coverage mask in which 1 marks a covered pixel. The constructor
 * only allocates the buffer. setBounds sets the origin and the row width that drawTriangle uses as
 * its stride, so it must run before drawing, and hasCapacity checks whether the buffer can hold a
 * mask of a given size. clear zeroes the buffer, drawTriangle steps its edges down the rows in
 * 16.16 fixed point, and fillRun marks each row's span.
 */
package unnamed;

final class Rasterizer2 extends Patch
{
   int originY;
   int height;
   int originX;
   int width;
   byte[] pixels;

   // Marks the columns [start, end) of the row beginning at offset as covered.
   static final void fillRun(byte[] buffer, int offset, int unused, int start, int end) {
      // An empty or reversed span writes nothing, so rows where rounding makes the two edges cross
      // stay unmarked.
      if(start >= end) {
         return;
      } else {
         // index starts one before the first cell because each write pre-increments. Groups of
         // four are written first, then the (end - start) & 3 cells left over. For start 2 and end
         // 9, one group marks columns 2 to 5 and the rest mark 6 to 8. Columns are not clipped to
         // the row, so they must already lie inside the buffer.
         int index = offset + start - 1;
         int count = end - start >> 2;

         while(true) {
            --count;
            if(count < 0) {
               count = end - start & 3;

               while(true) {
                  --count;
                  if(count < 0) {
                     return;
                  }

                  ++index;
                  buffer[index] = 1;
               }
            }

            ++index;
            buffer[index] = 1;
            ++index;
            buffer[index] = 1;
            ++index;
            buffer[index] = 1;
            ++index;
            buffer[index] = 1;
         }
      }
   }

   /**
    * Compares the whole buffer, not the current bounds, with width × height: a 5000-byte buffer
    * fits 100 × 50 and also 40 × 100.
    */
   final boolean hasCapacity(int width, int height) {
      return this.pixels.length >= width * height;
   }

   // Scan-converts the triangle into the coverage mask; rows above zero are clipped away.
   final void drawTriangle(int y0, int y1, int y2, int x0, int x1, int x2) {
      // The three y values come first, then the three x values. Each slope is the x change per row
      // in 16.16 fixed point, and a horizontal edge gets 0 to avoid dividing by zero. For example,
      // x0 0, y0 0, x1 8, y1 4 gives (8 << 16) / 4 = 131072, which is two columns per row.
      int slope01;
      if(y1 == y0) {
         slope01 = 0;
      } else {
         slope01 = (x1 - x0 << 16) / (y1 - y0);
      }

      int slope12;
      if(y2 == y1) {
         slope12 = 0;
      } else {
         slope12 = (x2 - x1 << 16) / (y2 - y1);
      }

      int slope20;
      if(y2 == y0) {
         slope20 = 0;
      } else {
         slope20 = (x0 - x2 << 16) / (y0 - y2);
      }

      int xa;
      int xb;
      int xc;
      int bottomRows;
      int topRows;
      int offset;
      // The six branches cover each order of the vertices by y. Both running edges xa and xb start
      // at the top vertex, and xc starts at the middle vertex and replaces whichever of them ends
      // there for the lower part. topRows counts rows from top to middle, and bottomRows from
      // middle to bottom. Rows past height and columns outside the row are not clipped.
      if(y0 <= y1 && y0 <= y2) {
         if(y1 < y2) {
            xa = xb = x0 << 16;
            // A top vertex above row 0 is brought down to row 0 by advancing both edges -y0 rows:
            // with y0 = -3 and slope20 = 65536, xa grows by 196608, which is three columns.
            if(y0 < 0) {
               xa -= slope20 * y0;
               xb -= slope01 * y0;
               y0 = 0;
            }

            xc = x1 << 16;
            // The middle vertex is clipped the same way along its lower edge. If it is above row 0
            // too, topRows becomes 0 and drawing starts with the lower part.
            if(y1 < 0) {
               xc -= slope12 * y1;
               y1 = 0;
            }

            // Picks which running edge is on the left so fillRun gets start before end. Both edges
            // leave vertex 0, so the one with the smaller slope lies left. When y0 equals y1 the
            // upper part is empty, so the two lower edges, which meet at vertex 2, are compared
            // instead.
            if(y0 != y1 && slope20 < slope01 || y0 == y1 && slope20 > slope12) {
               bottomRows = y2 - y1;
               topRows = y1 - y0;
               // offset indexes the first cell of the current row and moves down one row of width
               // cells per step. --topRows >= 0 runs topRows times, and not at all for 0.
               offset = y0 * this.width;
               while(--topRows >= 0) {
                  fillRun(this.pixels, offset, 0, xa >> 16, xb >> 16);
                  xa += slope20;
                  xb += slope01;
                  offset += this.width;
               }
               while(--bottomRows >= 0) {
                  fillRun(this.pixels, offset, 0, xa >> 16, xc >> 16);
                  xa += slope20;
                  xc += slope12;
                  offset += this.width;
               }
               return;
            }

            bottomRows = y2 - y1;
            topRows = y1 - y0;
            offset = y0 * this.width;
            while(--topRows >= 0) {
               fillRun(this.pixels, offset, 0, xb >> 16, xa >> 16);
               xa += slope20;
               xb += slope01;
               offset += this.width;
            }
            while(--bottomRows >= 0) {
               fillRun(this.pixels, offset, 0, xc >> 16, xa >> 16);
               xa += slope20;
               xc += slope12;
               offset += this.width;
            }
         } else {
            xa = xb = x0 << 16;
            if(y0 < 0) {
               xa -= slope20 * y0;
               xb -= slope01 * y0;
               y0 = 0;
            }

            xc = x2 << 16;
            if(y2 < 0) {
               xc -= slope12 * y2;
               y2 = 0;
            }

            // Here y2 is the middle vertex, so xa runs along the short edge 0→2 and xc takes its
            // place below y2.
            if(y0 != y2 && slope20 < slope01 || y0 == y2 && slope12 > slope01) {
               bottomRows = y1 - y2;
               topRows = y2 - y0;
               offset = y0 * this.width;
               while(--topRows >= 0) {
                  fillRun(this.pixels, offset, 0, xa >> 16, xb >> 16);
                  xa += slope20;
                  xb += slope01;
                  offset += this.width;
               }
               while(--bottomRows >= 0) {
                  fillRun(this.pixels, offset, 0, xc >> 16, xb >> 16);
                  xc += slope12;
                  xb += slope01;
                  offset += this.width;
               }
               return;
            }

            bottomRows = y1 - y2;
            topRows = y2 - y0;
            offset = y0 * this.width;
            while(--topRows >= 0) {
               fillRun(this.pixels, offset, 0, xb >> 16, xa >> 16);
               xa += slope20;
               xb += slope01;
               offset += this.width;
            }
            while(--bottomRows >= 0) {
               fillRun(this.pixels, offset, 0, xb >> 16, xc >> 16);
               xc += slope12;
               xb += slope01;
               offset += this.width;
            }
         }
      } else if(y1 <= y2) {
         // y1 is the top vertex in this branch and the next; the scheme is the same with roles
         // rotated, xa following edge 0→1 and xb edge 1→2.
         if(y2 < y0) {
            xa = xb = x1 << 16;
            if(y1 < 0) {
               xa -= slope01 * y1;
               xb -= slope12 * y1;
               y1 = 0;
            }

            xc = x2 << 16;
            if(y2 < 0) {
               xc -= slope20 * y2;
               y2 = 0;
            }

            if(y1 != y2 && slope01 < slope12 || y1 == y2 && slope01 > slope20) {
               bottomRows = y0 - y2;
               topRows = y2 - y1;
               offset = y1 * this.width;
               while(--topRows >= 0) {
                  fillRun(this.pixels, offset, 0, xa >> 16, xb >> 16);
                  xa += slope01;
                  xb += slope12;
                  offset += this.width;
               }
               while(--bottomRows >= 0) {
                  fillRun(this.pixels, offset, 0, xa >> 16, xc >> 16);
                  xa += slope01;
                  xc += slope20;
                  offset += this.width;
               }
               return;
            }

            bottomRows = y0 - y2;
            topRows = y2 - y1;
            offset = y1 * this.width;
            while(--topRows >= 0) {
               fillRun(this.pixels, offset, 0, xb >> 16, xa >> 16);
               xa += slope01;
               xb += slope12;
               offset += this.width;
            }
            while(--bottomRows >= 0) {
               fillRun(this.pixels, offset, 0, xc >> 16, xa >> 16);
               xa += slope01;
               xc += slope20;
               offset += this.width;
            }
         } else {
            xa = xb = x1 << 16;
            if(y1 < 0) {
               xa -= slope01 * y1;
               xb -= slope12 * y1;
               y1 = 0;
            }

            xc = x0 << 16;
            if(y0 < 0) {
               xc -= slope20 * y0;
               y0 = 0;
            }

            if(slope01 < slope12) {
               bottomRows = y2 - y0;
               topRows = y0 - y1;
               offset = y1 * this.width;
               while(--topRows >= 0) {
                  fillRun(this.pixels, offset, 0, xa >> 16, xb >> 16);
                  xa += slope01;
                  xb += slope12;
                  offset += this.width;
               }
               while(--bottomRows >= 0) {
                  fillRun(this.pixels, offset, 0, xc >> 16, xb >> 16);
                  xc += slope20;
                  xb += slope12;
                  offset += this.width;
               }
               return;
            }

            bottomRows = y2 - y0;
            topRows = y0 - y1;
            offset = y1 * this.width;
            while(--topRows >= 0) {
               fillRun(this.pixels, offset, 0, xb >> 16, xa >> 16);
               xa += slope01;
               xb += slope12;
               offset += this.width;
            }
            while(--bottomRows >= 0) {
               fillRun(this.pixels, offset, 0, xb >> 16, xc >> 16);
               xc += slope20;
               xb += slope12;
               offset += this.width;
            }
         }
      } else if(y0 < y1) {
         // y2 is the top vertex in the last two branches, with xa on edge 1→2 and xb on edge 2→0.
         xa = xb = x2 << 16;
         if(y2 < 0) {
            xa -= slope12 * y2;
            xb -= slope20 * y2;
            y2 = 0;
         }

         xc = x0 << 16;
         if(y0 < 0) {
            xc -= slope01 * y0;
            y0 = 0;
         }

         if(slope12 < slope20) {
            bottomRows = y1 - y0;
            topRows = y0 - y2;
            offset = y2 * this.width;
            while(--topRows >= 0) {
               fillRun(this.pixels, offset, 0, xa >> 16, xb >> 16);
               xa += slope12;
               xb += slope20;
               offset += this.width;
            }
            while(--bottomRows >= 0) {
               fillRun(this.pixels, offset, 0, xa >> 16, xc >> 16);
               xa += slope12;
               xc += slope01;
               offset += this.width;
            }
            return;
         }

         bottomRows = y1 - y0;
         topRows = y0 - y2;
         offset = y2 * this.width;
         while(--topRows >= 0) {
            fillRun(this.pixels, offset, 0, xb >> 16, xa >> 16);
            xa += slope12;
            xb += slope20;
            offset += this.width;
         }
         while(--bottomRows >= 0) {
            fillRun(this.pixels, offset, 0, xc >> 16, xa >> 16);
            xa += slope12;
            xc += slope01;
            offset += this.width;
         }
      } else {
         xa = xb = x2 << 16;
         if(y2 < 0) {
            xa -= slope12 * y2;
            xb -= slope20 * y2;
            y2 = 0;
         }

         xc = x1 << 16;
         if(y1 < 0) {
            xc -= slope01 * y1;
            y1 = 0;
         }

         if(slope12 < slope20) {
            bottomRows = y0 - y1;
            topRows = y1 - y2;
            offset = y2 * this.width;
            while(--topRows >= 0) {
               fillRun(this.pixels, offset, 0, xa >> 16, xb >> 16);
               xa += slope12;
               xb += slope20;
               offset += this.width;
            }
            while(--bottomRows >= 0) {
               fillRun(this.pixels, offset, 0, xc >> 16, xb >> 16);
               xc += slope01;
               xb += slope20;
               offset += this.width;
            }
            return;
         }

         bottomRows = y0 - y1;
         topRows = y1 - y2;
         offset = y2 * this.width;
         while(--topRows >= 0) {
            fillRun(this.pixels, offset, 0, xb >> 16, xa >> 16);
            xa += slope12;
            xb += slope20;
            offset += this.width;
         }
         while(--bottomRows >= 0) {
            fillRun(this.pixels, offset, 0, xb >> 16, xc >> 16);
            xc += slope01;
            xb += slope20;
            offset += this.width;
         }
      }
   }

   final void clear() {
      int index;
      // Zeroes eight cells per pass while the last index written is below length - 8, with the
      // update step rewriting the eighth; the tail loop clears the rest. Length 20 gives passes
      // over 0 to 7 and 8 to 15, then a tail over 16 to 19. Length 0 writes nothing.
      for(index = -1; index < this.pixels.length - 8; this.pixels[index] = 0) {
         ++index;
         this.pixels[index] = 0;
         ++index;
         this.pixels[index] = 0;
         ++index;
         this.pixels[index] = 0;
         ++index;
         this.pixels[index] = 0;
         ++index;
         this.pixels[index] = 0;
         ++index;
         this.pixels[index] = 0;
         ++index;
         this.pixels[index] = 0;
         ++index;
         this.pixels[index] = 0;
      }

      while(index < this.pixels.length - 1) {
         ++index;
         this.pixels[index] = 0;
      }

   }

   /**
    * width is right - originX and height is bottom - originY: originX 10, originY 20, right 110,
    * bottom 70 give a 100 × 50 area.
    */
   final void setBounds(int originX, int originY, int right, int bottom) {
      this.originX = originX;
      this.originY = originY;
      this.width = right - originX;
      this.height = bottom - originY;
   }

   /**
    * Only the buffer is allocated here; the width and height fields stay 0 until setBounds sets
    * them.
    */
   Rasterizer2(Context context, int width, int height) {
      this.pixels = new byte[width * height];
   }
}

/*
 * A one-byte-per-pixel coverage mask. drawTriangle scan-converts a triangle by walking its edges
 * in 16.16 fixed point and marks covered pixels with 1 through fillSpan, and clear sets every byte
 * back to 0. setBounds supplies deltaX, which drawTriangle uses as the row stride, so setBounds
 * must be called before drawing. The buffer size is fixed at m*n when the raster is built, and
 * fits checks a width and height against it.
 */
package unnamed;

final class SoftwareRaster extends Patch {

    /**
     * Row stride in bytes, taken from endX - originX in setBounds; row r starts at r * deltaX.
     */
    int deltaX;
    byte[] pixels;
    int deltaY;
    int originX;
    int originY;

    SoftwareRaster(Context2 context, int m, int n) {
       // The buffer starts all zero by Java default, meaning nothing covered.
       this.pixels = new byte[m * n];
    }

    /**
     * Finds the topmost vertex and the order of the other two through six branches, then walks the
     * long edge (top to bottom) against the two short edges (top to middle, middle to bottom).
     * Rows above 0 are clipped by advancing the edges; x values and rows past the bottom are
     * written as given, so callers must keep the triangle inside the buffer.
     */
    final void drawTriangle(int y0, int y1, int y2, int x0, int x1, int x2) {
       int slope01 = 0;
       if(y1 != y0) {
          // The slope is x change per row in 16.16 fixed point; the shift binds looser than the
          // minus, so it is (x1-x0)<<16. For example, x 10 to 20 over 5 rows gives 655360/5 =
          // 131072, that is 2.0 per row. A flat edge keeps 0, and x differences above 32767
          // overflow.
          slope01 = (x1 - x0 << 16) / (y1 - y0);
       }

       int slope12 = 0;
       if(y2 != y1) {
          slope12 = (x2 - x1 << 16) / (y2 - y1);
       }

       int slope20 = 0;
       if(y2 != y0) {
          slope20 = (x0 - x2 << 16) / (y0 - y2);
       }

       int edgeA;
       int edgeB;
       int edgeC;
       int upper;
       int lower;
       int offset;

       // Vertex 0 is topmost here, with ties allowed.
       if(y0 <= y1 && y0 <= y2) {
          // Vertex 1 is the middle one: edgeA follows 0->1, and edgeB follows the long edge 0->2
          // using slope20, since (x0-x2)/(y0-y2) equals (x2-x0)/(y2-y0).
          if(y1 < y2) {
             edgeB = edgeA = x0 << 16;
             // A top above row 0 is skipped by moving the edges down -y0 rows; for example, y0 =
             // -3 adds 3*slope to each, and drawing starts at row 0.
             if(y0 < 0) {
                edgeB -= slope20 * y0;
                edgeA -= slope01 * y0;
                y0 = 0;
             }

             edgeC = x1 << 16;
             // If the middle vertex is also above row 0, upper becomes negative so the first loop
             // does nothing, while edgeA and edgeB have already been advanced to row 0 for the
             // second loop.
             if(y1 < 0) {
                edgeC -= slope12 * y1;
                y1 = 0;
             }

             // Decides which edge is on the left. With a real upper segment, the long edge is left
             // when its slope is smaller. With a flat top (y0 == y1), slope01 is 0 and carries no
             // direction, so slope12 is compared instead.
             if(y0 != y1 && slope20 < slope01 || y0 == y1 && slope20 > slope12) {
                lower = y2 - y1;
                upper = y1 - y0;
                offset = y0 * this.deltaX;

                // The test --upper >= 0 runs exactly upper times, one for each row from y0 to
                // y1-1; the middle row belongs to the second loop.
                while(--upper >= 0) {
                   // A shift by 16 floors the fixed-point x to a pixel; fillSpan covers [left,
                   // right) and draws nothing if the two ends are swapped, which is why the left
                   // edge must come first.
                   fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeA >> 16);
                   edgeB += slope20;
                   edgeA += slope01;
                   offset += this.deltaX;
                }

                // Covers rows y1 to y2-1, so the bottom row y2 is never filled.
                while(--lower >= 0) {
                   fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeC >> 16);
                   edgeB += slope20;
                   edgeC += slope12;
                   offset += this.deltaX;
                }

                return;
             } else {
                // Mirror of the branch above with the long edge on the right, so the spans run
                // from the short edges to edgeB.
                lower = y2 - y1;
                upper = y1 - y0;
                offset = y0 * this.deltaX;

                while(--upper >= 0) {
                   fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeB >> 16);
                   edgeB += slope20;
                   edgeA += slope01;
                   offset += this.deltaX;
                }

                while(--lower >= 0) {
                   fillSpan(this.pixels, offset, 0, edgeC >> 16, edgeB >> 16);
                   edgeB += slope20;
                   edgeC += slope12;
                   offset += this.deltaX;
                }

             }
          } else {
             // Vertex 2 is the middle one here; edgeC starts at x2 and walks 2->1 with slope12.
             edgeB = edgeA = x0 << 16;
             if(y0 < 0) {
                edgeB -= slope20 * y0;
                edgeA -= slope01 * y0;
                y0 = 0;
             }

             edgeC = x2 << 16;
             if(y2 < 0) {
                edgeC -= slope12 * y2;
                y2 = 0;
             }

             // The flat-top case here is y0 == y2, and it compares slope12 against slope01.
             if(y0 != y2 && slope20 < slope01 || y0 == y2 && slope12 > slope01) {
                lower = y1 - y2;
                upper = y2 - y0;
                offset = y0 * this.deltaX;

                while(--upper >= 0) {
                   fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeA >> 16);
                   edgeB += slope20;
                   edgeA += slope01;
                   offset += this.deltaX;
                }

                while(--lower >= 0) {
                   fillSpan(this.pixels, offset, 0, edgeC >> 16, edgeA >> 16);
                   edgeC += slope12;
                   edgeA += slope01;
                   offset += this.deltaX;
                }

                return;
             } else {
                lower = y1 - y2;
                upper = y2 - y0;
                offset = y0 * this.deltaX;

                while(--upper >= 0) {
                   fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeB >> 16);
                   edgeB += slope20;
                   edgeA += slope01;
                   offset += this.deltaX;
                }

                while(--lower >= 0) {
                   fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeC >> 16);
                   edgeC += slope12;
                   edgeA += slope01;
                   offset += this.deltaX;
                }

             }
          }
       } else if(y1 <= y2) {
          // Vertex 1 is topmost and vertex 2 is the middle one: edgeA walks 1->2 with slope12,
          // edgeB walks the long edge 1->0 with slope01, and edgeC walks 2->0 with slope20.
          if(y2 < y0) {
             edgeB = edgeA = x1 << 16;
             if(y1 < 0) {
                edgeB -= slope01 * y1;
                edgeA -= slope12 * y1;
                y1 = 0;
             }

             edgeC = x2 << 16;
             if(y2 < 0) {
                edgeC -= slope20 * y2;
                y2 = 0;
             }

             // The flat-top case is y1 == y2, and it compares slope01 against slope20.
             if(y1 != y2 && slope01 < slope12 || y1 == y2 && slope01 > slope20) {
                lower = y0 - y2;
                upper = y2 - y1;
                offset = y1 * this.deltaX;

                while(--upper >= 0) {
                   fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeA >> 16);
                   edgeB += slope01;
                   edgeA += slope12;
                   offset += this.deltaX;
                }

                while(--lower >= 0) {
                   fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeC >> 16);
                   edgeB += slope01;
                   edgeC += slope20;
                   offset += this.deltaX;
                }

                return;
             } else {
                lower = y0 - y2;
                upper = y2 - y1;
                offset = y1 * this.deltaX;

                while(--upper >= 0) {
                   fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeB >> 16);
                   edgeB += slope01;
                   edgeA += slope12;
                   offset += this.deltaX;
                }

                while(--lower >= 0) {
                   fillSpan(this.pixels, offset, 0, edgeC >> 16, edgeB >> 16);
                   edgeB += slope01;
                   edgeC += slope20;
                   offset += this.deltaX;
                }

             }
          } else {
             // Vertex 1 is topmost and vertex 0 is the middle one; y1 < y0 holds strictly in this
             // branch, so the upper segment always has height and needs no flat-top test.
             edgeB = edgeA = x1 << 16;
             if(y1 < 0) {
                edgeB -= slope01 * y1;
                edgeA -= slope12 * y1;
                y1 = 0;
             }

             edgeC = x0 << 16;
             if(y0 < 0) {
                edgeC -= slope20 * y0;
                y0 = 0;
             }

             if(slope01 < slope12) {
                lower = y2 - y0;
                upper = y0 - y1;
                offset = y1 * this.deltaX;

                while(--upper >= 0) {
                   fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeA >> 16);
                   edgeB += slope01;
                   edgeA += slope12;
                   offset += this.deltaX;
                }

                while(--lower >= 0) {
                   fillSpan(this.pixels, offset, 0, edgeC >> 16, edgeA >> 16);
                   edgeC += slope20;
                   edgeA += slope12;
                   offset += this.deltaX;
                }

                return;
             } else {
                lower = y2 - y0;
                upper = y0 - y1;
                offset = y1 * this.deltaX;

                while(--upper >= 0) {
                   fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeB >> 16);
                   edgeB += slope01;
                   edgeA += slope12;
                   offset += this.deltaX;
                }

                while(--lower >= 0) {
                   fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeC >> 16);
                   edgeC += slope20;
                   edgeA += slope12;
                   offset += this.deltaX;
                }

             }
          }
       } else if(y0 < y1) {
          // This branch is reached only when y2 < y0 < y1, so vertex 2 is topmost with vertex 0 in
          // the middle, and both segments have height.
          edgeB = edgeA = x2 << 16;
          if(y2 < 0) {
             edgeB -= slope12 * y2;
             edgeA -= slope20 * y2;
             y2 = 0;
          }

          edgeC = x0 << 16;
          if(y0 < 0) {
             edgeC -= slope01 * y0;
             y0 = 0;
          }

          if(slope12 < slope20) {
             lower = y1 - y0;
             upper = y0 - y2;
             offset = y2 * this.deltaX;

             while(--upper >= 0) {
                fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeA >> 16);
                edgeB += slope12;
                edgeA += slope20;
                offset += this.deltaX;
             }

             while(--lower >= 0) {
                fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeC >> 16);
                edgeB += slope12;
                edgeC += slope01;
                offset += this.deltaX;
             }

             return;
          } else {
             lower = y1 - y0;
             upper = y0 - y2;
             offset = y2 * this.deltaX;

             while(--upper >= 0) {
                fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeB >> 16);
                edgeB += slope12;
                edgeA += slope20;
                offset += this.deltaX;
             }

             while(--lower >= 0) {
                fillSpan(this.pixels, offset, 0, edgeC >> 16, edgeB >> 16);
                edgeB += slope12;
                edgeC += slope01;
                offset += this.deltaX;
             }

          }
       } else {
          // This branch is reached only when y2 < y1 <= y0: vertex 2 is topmost and vertex 1 is
          // the middle one, with edgeC walking 1->0 with slope01.
          edgeB = edgeA = x2 << 16;
          if(y2 < 0) {
             edgeB -= slope12 * y2;
             edgeA -= slope20 * y2;
             y2 = 0;
          }

          edgeC = x1 << 16;
          if(y1 < 0) {
             edgeC -= slope01 * y1;
             y1 = 0;
          }

          if(slope12 < slope20) {
             lower = y0 - y1;
             upper = y1 - y2;
             offset = y2 * this.deltaX;

             while(--upper >= 0) {
                fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeA >> 16);
                edgeB += slope12;
                edgeA += slope20;
                offset += this.deltaX;
             }

             while(--lower >= 0) {
                fillSpan(this.pixels, offset, 0, edgeC >> 16, edgeA >> 16);
                edgeC += slope01;
                edgeA += slope20;
                offset += this.deltaX;
             }

             return;
          } else {
             lower = y0 - y1;
             upper = y1 - y2;
             offset = y2 * this.deltaX;

             while(--upper >= 0) {
                fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeB >> 16);
                edgeB += slope12;
                edgeA += slope20;
                offset += this.deltaX;
             }

             while(--lower >= 0) {
                fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeC >> 16);
                edgeC += slope01;
                edgeA += slope20;
                offset += this.deltaX;
             }

          }
       }
    }

    /**
     * Compares area only, so both 10x10 and 20x5 fit a 100-byte buffer; a very large width*height
     * overflows int.
     */
    final boolean fits(int width, int height) {
       return this.pixels.length >= width * height;
    }

    /**
     * Unrolled by eight. index starts at -1 and is pre-incremented, so each pass of the first loop
     * zeroes eight slots while index < length-8, and the tail loop zeroes the rest up to length-1.
     * For example, with length 20 the passes leave index at 7 and then 15; 15 < 12 is false, so
     * the tail writes slots 16 to 19. With length under 8, only the tail runs.
     */
    final void clear() {
       int index = -1;
       int end = this.pixels.length - 8;

       while(index < end) {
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
     * drawTriangle reads only deltaX from these; for example, setBounds(0, 0, 64, 32) gives a
     * stride of 64, which must match the row width the buffer is laid out with.
     */
    final void setBounds(int originX, int originY, int endX, int endY) {
       this.originX = originX;
       this.originY = originY;
       this.deltaX = endX - originX;
       this.deltaY = endY - originY;
    }

    /**
     * Writes 1 into buffer[offset+start] through buffer[offset+end-1], and nothing when start >=
     * end. It works four bytes per pass and then does the remainder; for example, start 3 and end
     * 13 give 10 pixels, written as 10>>2 = 2 passes of four and 10&3 = 2 single writes.
     */
    static final void fillSpan(byte[] buffer, int offset, int reserved, int start, int end) {
       if(start < end) {
          int index = offset + start;
          int count = end - start >> 2;

          while(--count >= 0) {
             buffer[index++] = 1;
             buffer[index++] = 1;
             buffer[index++] = 1;
             buffer[index++] = 1;
          }

          count = end - start & 3;

          while(true) {
             --count;
             if(count < 0) {
                break;
             }

             buffer[index++] = 1;
          }

       }
    }
}

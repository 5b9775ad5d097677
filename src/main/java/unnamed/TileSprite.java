/*
 * Draws one image stored in a RenderTarget onto the current viewport as a native-size copy, a
 * stretched rectangle, repeated tiles, an arbitrary parallelogram or a masked shape, and copies
 * pixels between that target and the screen. Each draw calls beginDraw on the renderer and fills
 * the slot's listA with a transform that maps pixel positions to the -1..1 range. It fills listC
 * from the source's scaleX and scaleY for the pixels covered. It then ends with reset, or with
 * flush once a mask has been placed in listD. The insets from setInsets shift and shrink every
 * draw, and the constructors record whether the texture may repeat on each axis.
 */
package unnamed;

/**
 * Sprite drawn from a region of a RenderTarget, with optional transparent insets around the image.
 * Image size is width by height; size and getWidth (the full width and height) add the insets. Every draw sets up the
 * renderer's shared drawSlot and submits it, so the slot holds no state between calls.
 */
final class TileSprite extends Rasterizer {
   private int width;
   private Callback frame;
   /**
    * repeatX and repeatY are true when the texture matches the image on that axis and the source
    * reports repeat support; fillQuad then covers that axis with a single quad.
    */
   private boolean repeatY;
   private boolean hasInsets = false;
   private int rightInset;
   private int height;
   private int bottomInset;
   private RenderTarget source;
   private int topInset;
   private boolean repeatX;
   private Context2 renderer;
   private int leftInset;
   /**
    * True when the source's size on that axis differs from the image size; either one turns off
    * repeating on that axis, whatever supportsRepeat reports.
    */
   private boolean heightPadded;
   private boolean widthPadded;

   /**
    * Takes the source's own size as the image size, so neither axis counts as padded.
    */
   TileSprite(Context2 renderer, RenderTarget source) {
      this(renderer, source, source.getWidth(), source.getHeight());
   }

   @Override
   final void drawQuad(float x0, float y0, float x1, float y1, float x2, float y2, int color, int mixMode, int composite, int flags) {
      this.renderer.beginDraw();
      this.renderer.setComposite(composite);
      if (this.hasInsets) {
         float fullWidth = (float)this.size();
         float fullHeight = (float)this.getWidth();
         // These are per-pixel steps along each edge of the full size. Example: full width 20
         // (image 16, insets 2 and 2), x1 - x0 = 40 and a vertical left edge give edgeX 2, so x0
         // moves right by 4, x1 left by 4, and the image spans 32.
         float edgeX = (x1 - x0) / fullWidth;
         float edgeY = (y1 - y0) / fullWidth;
         float sideX = (x2 - x0) / fullHeight;
         float sideY = (y2 - y0) / fullHeight;
         float topX = sideX * (float)this.topInset;
         float topY = sideY * (float)this.topInset;
         float leftX = edgeX * (float)this.leftInset;
         float leftY = edgeY * (float)this.leftInset;
         float rightX = -edgeX * (float)this.rightInset;
         float rightY = -edgeY * (float)this.rightInset;
         float bottomX = -sideX * (float)this.bottomInset;
         float bottomY = -sideY * (float)this.bottomInset;
         x0 = x0 + leftX + topX;
         y0 = y0 + leftY + topY;
         x1 = x1 + rightX + topX;
         y1 = y1 + rightY + topY;
         x2 = x2 + leftX + bottomX;
         y2 = y2 + leftY + bottomY;
      }

      SlotBase slot = this.renderer.drawSlot;
      slot.secondaryQueue = this.source;
      slot.update(color, mixMode);
      float viewWidth = this.renderer.getViewport(-562324539).getWidth();
      float viewHeight = this.renderer.getViewport(-562324539).getHeight();
      // Entries 0-1 and 4-5 take the two edge vectors and 12-14 the corner, all scaled by 2 over
      // the viewport size; subtracting 1 puts pixel 0 at -1 and the viewport's far edge at +1.
      slot.listA.clear();
      slot.listA.values[0] = (x1 - x0) * 2.0F / viewWidth;
      slot.listA.values[1] = (y1 - y0) * 2.0F / viewHeight;
      slot.listA.values[4] = (x2 - x0) * 2.0F / viewWidth;
      slot.listA.values[5] = (y2 - y0) * 2.0F / viewHeight;
      slot.listA.values[12] = (x0 + (float)this.renderer.pixelOffset()) * 2.0F / viewWidth - 1.0F;
      slot.listA.values[13] = (y0 + (float)this.renderer.pixelOffset()) * 2.0F / viewHeight - 1.0F;
      slot.listA.values[14] = -1.0F;
      slot.listC.setScale(this.source.scaleX(this.width), this.source.scaleY(this.height), 1.0F, 1.0F);
      slot.sink = this.renderer.defaultSink;
      slot.index = 0;
      slot.source = this.renderer.defaultSource;
      slot.reset();
   }

   @Override
   final void fillQuad(int x, int y, int drawWidth, int drawHeight, int color, int mixMode, int composite) {
      this.renderer.beginDraw();
      this.renderer.setComposite(composite);
      SlotBase slot = this.renderer.drawSlot;
      slot.secondaryQueue = this.source;
      slot.update(color, mixMode);
      float viewWidth = this.renderer.getViewport(-562324539).getWidth();
      float viewHeight = this.renderer.getViewport(-562324539).getHeight();
      slot.sink = this.renderer.defaultSink;
      slot.index = 0;
      slot.source = this.renderer.defaultSource;
      // the texture can wrap across the whole area on an axis when it repeats and has no insets there
      boolean stretchY = this.repeatY && this.topInset == 0 && this.bottomInset == 0;
      boolean stretchX = this.repeatX && this.leftInset == 0 && this.rightInset == 0;
      // With both axes repeating, one quad covers the whole area, with listC sized for the full
      // area instead of for one image.
      if (stretchX & stretchY) {
         slot.listA.setScale((float)drawWidth * 2.0F / viewWidth, (float)drawHeight * 2.0F / viewHeight, 1.0F, 1.0F);
         slot.listA.values[12] = (float)(x + this.renderer.pixelOffset()) * 2.0F / viewWidth - 1.0F;
         slot.listA.values[13] = (float)(y + this.renderer.pixelOffset()) * 2.0F / viewHeight - 1.0F;
         slot.listA.values[14] = -1.0F;
         slot.listC.setScale(this.source.scaleX(drawWidth), this.source.scaleY(drawHeight), 1.0F, 1.0F);
         slot.reset();
      } else if (stretchX) {
         // Only the horizontal axis repeats, so each row is one quad of the full drawWidth and the
         // image height, stepped by the full padded height. Example: y 0, image height 16, insets
         // 2 and 2, and drawHeight 50 draw rows at 2 and 22, then a partial row of 8 at 42.
         int bottom = y + drawHeight;
         int stepY = this.getWidth();
         slot.listC.setScale(this.source.scaleX(drawWidth), this.source.scaleY(this.height), 1.0F, 1.0F);
         int tileY = y + this.topInset;

         // nextY always equals tileY plus the image height, so a whole row is drawn only when it
         // ends at or before bottom.
         for(int nextY = tileY + this.height; nextY <= bottom; nextY += stepY) {
            slot.listA.setScale((float)drawWidth * 2.0F / viewWidth, (float)this.height * 2.0F / viewHeight, 1.0F, 1.0F);
            slot.listA.values[12] = (float)(x + this.renderer.pixelOffset()) * 2.0F / viewWidth - 1.0F;
            slot.listA.values[13] = (float)(tileY + this.renderer.pixelOffset()) * 2.0F / viewHeight - 1.0F;
            slot.listA.values[14] = -1.0F;
            slot.reset();
            tileY += stepY;
         }

         // A leftover strip shorter than one image is drawn with both the quad and listC cut down
         // to the remaining rows.
         if (tileY < bottom) {
            int remaining = bottom - tileY;
            slot.listC.setScale(this.source.scaleX(drawWidth), this.source.scaleY(remaining), 1.0F, 1.0F);
            slot.listA.setScale((float)drawWidth * 2.0F / viewWidth, (float)remaining * 2.0F / viewHeight, 1.0F, 1.0F);
            slot.listA.values[12] = (float)(x + this.renderer.pixelOffset()) * 2.0F / viewWidth - 1.0F;
            slot.listA.values[13] = (float)(tileY + this.renderer.pixelOffset()) * 2.0F / viewHeight - 1.0F;
            slot.listA.values[14] = -1.0F;
            slot.reset();
         }
      } else if (stretchY) {
         // This branch mirrors the one above with the axes swapped: columns of full height step by
         // the full padded width.
         int right = x + drawWidth;
         int stepX = this.size();
         slot.listC.setScale(this.source.scaleX(this.width), this.source.scaleY(drawHeight), 1.0F, 1.0F);
         int tileX = x + this.leftInset;

         for(int nextX = tileX + this.width; nextX <= right; nextX += stepX) {
            slot.listA.setScale((float)this.width * 2.0F / viewWidth, (float)drawHeight * 2.0F / viewHeight, 1.0F, 1.0F);
            slot.listA.values[12] = (float)(tileX + this.renderer.pixelOffset()) * 2.0F / viewWidth - 1.0F;
            slot.listA.values[13] = (float)(y + this.renderer.pixelOffset()) * 2.0F / viewHeight - 1.0F;
            slot.listA.values[14] = -1.0F;
            slot.reset();
            tileX += stepX;
         }

         if (tileX < right) {
            int remaining = right - tileX;
            slot.listC.setScale(this.source.scaleX(remaining), this.source.scaleY(drawHeight), 1.0F, 1.0F);
            slot.listA.setScale((float)remaining * 2.0F / viewWidth, (float)drawHeight * 2.0F / viewHeight, 1.0F, 1.0F);
            slot.listA.values[12] = (float)(tileX + this.renderer.pixelOffset()) * 2.0F / viewWidth - 1.0F;
            slot.listA.values[13] = (float)(y + this.renderer.pixelOffset()) * 2.0F / viewHeight - 1.0F;
            slot.listA.values[14] = -1.0F;
            slot.reset();
         }
      } else {
         // With no repeating axis, every tile is an image-sized quad in a grid stepped by the full
         // padded size, with cut-down quads along the right and bottom edges.
         int bottom = y + drawHeight;
         int right = x + drawWidth;
         int stepX = this.size();
         int stepY = this.getWidth();
         int tileY = y + this.topInset;

         for(int nextY = tileY + this.height; nextY <= bottom; nextY += stepY) {
            // listC is set again for each row because the partial column at the end of the
            // previous row left it at a narrower width.
            slot.listC.setScale(this.source.scaleX(this.width), this.source.scaleY(this.height), 1.0F, 1.0F);
            int tileX = x + this.leftInset;

            for(int nextX = tileX + this.width; nextX <= right; nextX += stepX) {
               slot.listA.setScale((float)this.width * 2.0F / viewWidth, (float)this.height * 2.0F / viewHeight, 1.0F, 1.0F);
               slot.listA.values[12] = (float)(tileX + this.renderer.pixelOffset()) * 2.0F / viewWidth - 1.0F;
               slot.listA.values[13] = (float)(tileY + this.renderer.pixelOffset()) * 2.0F / viewHeight - 1.0F;
               slot.listA.values[14] = -1.0F;
               slot.reset();
               tileX += stepX;
            }

            if (tileX < right) {
               int remainingX = right - tileX;
               slot.listC.setScale(this.source.scaleX(remainingX), this.source.scaleY(this.height), 1.0F, 1.0F);
               slot.listA.setScale((float)remainingX * 2.0F / viewWidth, (float)this.height * 2.0F / viewHeight, 1.0F, 1.0F);
               slot.listA.values[12] = (float)(tileX + this.renderer.pixelOffset()) * 2.0F / viewWidth - 1.0F;
               slot.listA.values[13] = (float)(tileY + this.renderer.pixelOffset()) * 2.0F / viewHeight - 1.0F;
               slot.listA.values[14] = -1.0F;
               slot.reset();
            }

            tileY += stepY;
         }

         // The last partial row uses the cut height for every tile, and uses both cut sizes for
         // its corner tile.
         if (tileY < bottom) {
            int remainingY = bottom - tileY;
            slot.listC.setScale(this.source.scaleX(this.width), this.source.scaleY(remainingY), 1.0F, 1.0F);
            int tileX = x + this.leftInset;

            for(int nextX = tileX + this.width; nextX <= right; nextX += stepX) {
               slot.listA.setScale((float)this.width * 2.0F / viewWidth, (float)remainingY * 2.0F / viewHeight, 1.0F, 1.0F);
               slot.listA.values[12] = (float)(tileX + this.renderer.pixelOffset()) * 2.0F / viewWidth - 1.0F;
               slot.listA.values[13] = (float)(tileY + this.renderer.pixelOffset()) * 2.0F / viewHeight - 1.0F;
               slot.listA.values[14] = -1.0F;
               slot.reset();
               tileX += stepX;
            }

            if (tileX < right) {
               int remainingX = right - tileX;
               slot.listC.setScale(this.source.scaleX(remainingX), this.source.scaleY(remainingY), 1.0F, 1.0F);
               slot.listA.setScale((float)remainingX * 2.0F / viewWidth, (float)remainingY * 2.0F / viewHeight, 1.0F, 1.0F);
               slot.listA.values[12] = (float)(tileX + this.renderer.pixelOffset()) * 2.0F / viewWidth - 1.0F;
               slot.listA.values[13] = (float)(tileY + this.renderer.pixelOffset()) * 2.0F / viewHeight - 1.0F;
               slot.listA.values[14] = -1.0F;
               slot.reset();
            }
         }
      }

   }

   @Override
   final void drawRect(int x, int y, int drawWidth, int drawHeight, int color, int mixMode, int composite, int flags) {
      this.renderer.beginDraw();
      this.renderer.setComposite(composite);
      SlotBase slot = this.renderer.drawSlot;
      slot.secondaryQueue = this.source;
      slot.update(color, mixMode);
      int scaledWidth;
      int scaledHeight;
      if (this.hasInsets) {
         // Integer division truncates here. Example: image width 16 with insets 2 and 2 (size 20)
         // and drawWidth 40 give scaledWidth 32, and x moves by 2 * 32 / 16 = 4.
         scaledWidth = drawWidth * this.width / this.size();
         scaledHeight = drawHeight * this.height / this.getWidth();
         x += this.leftInset * scaledWidth / this.width;
         y += this.topInset * scaledHeight / this.height;
      } else {
         scaledWidth = drawWidth;
         scaledHeight = drawHeight;
      }

      float viewWidth = this.renderer.getViewport(-562324539).getWidth();
      float viewHeight = this.renderer.getViewport(-562324539).getHeight();
      slot.listA.setScale((float)scaledWidth * 2.0F / viewWidth, (float)scaledHeight * 2.0F / viewHeight, 1.0F, 1.0F);
      slot.listA.values[12] = (float)(x + this.renderer.pixelOffset()) * 2.0F / viewWidth - 1.0F;
      slot.listA.values[13] = (float)(y + this.renderer.pixelOffset()) * 2.0F / viewHeight - 1.0F;
      slot.listA.values[14] = -1.0F;
      slot.listC.setScale(this.source.scaleX(this.width), this.source.scaleY(this.height), 1.0F, 1.0F);
      slot.sink = this.renderer.defaultSink;
      slot.index = 0;
      slot.source = this.renderer.defaultSource;
      slot.reset();
   }

   @Override
   final void readPixels(int[] insets) {
      insets[0] = this.leftInset;
      insets[1] = this.topInset;
      insets[2] = this.rightInset;
      insets[3] = this.bottomInset;
   }

   @Override
   final void drawPoints(int x, int y, int color, int mixMode, int composite) {
      this.renderer.beginDraw();
      this.renderer.setComposite(composite);
      SlotBase slot = this.renderer.drawSlot;
      slot.secondaryQueue = this.source;
      slot.update(color, mixMode);
      x += this.leftInset;
      y += this.topInset;
      float viewWidth = this.renderer.getViewport(-562324539).getWidth();
      float viewHeight = this.renderer.getViewport(-562324539).getHeight();
      slot.listA.setScale((float)this.width * 2.0F / viewWidth, (float)this.height * 2.0F / viewHeight, 1.0F, 1.0F);
      slot.listA.values[12] = (float)(x + this.renderer.pixelOffset()) * 2.0F / viewWidth - 1.0F;
      slot.listA.values[13] = (float)(y + this.renderer.pixelOffset()) * 2.0F / viewHeight - 1.0F;
      slot.listA.values[14] = -1.0F;
      slot.listC.setScale(this.source.scaleX(this.width), this.source.scaleY(this.height), 1.0F, 1.0F);
      slot.sink = this.renderer.defaultSink;
      slot.index = 0;
      slot.source = this.renderer.defaultSource;
      slot.reset();
   }

   @Override
   public final int size() {
      // This is the full padded width; the full padded height comes from getWidth.
      return this.width + this.leftInset + this.rightInset;
   }

   private TileSprite(Context2 renderer, RenderTarget source, int width, int height) {
      this.rightInset = 0;
      this.renderer = renderer;
      this.width = width;
      this.height = height;
      this.source = source;
      this.frame = null;
      this.widthPadded = this.source.getWidth() != width;
      this.heightPadded = this.source.getHeight() != height;
      this.repeatX = !this.widthPadded && this.source.supportsRepeat();
      this.repeatY = !this.heightPadded && this.source.supportsRepeat();
      this.renderer.reserve(12);
   }

   @Override
   final int getOriginX() {
      return this.width;
   }

   @Override
   final void drawBox(int x, int y, int copyWidth, int copyHeight, int screenX, int screenY) {
      int[] pixels = this.renderer.readRenderTarget(screenX, screenY, copyWidth, copyHeight);
      if (pixels != null) {
         for(int index = 0; index < pixels.length; ++index) {
            pixels[index] |= -16777216;
         }

         this.setPixels(x, y, copyWidth, copyHeight, pixels, 0, copyWidth);
      }

   }

   @Override
   final void setInsets(int left, int top, int right, int bottom) {
      this.leftInset = left;
      this.topInset = top;
      this.rightInset = right;
      this.bottomInset = bottom;
      // Any nonzero inset turns on the trimming in drawQuad, drawRect and drawTexturedQuad.
      this.hasInsets = this.leftInset != 0 || this.topInset != 0 || this.rightInset != 0 || this.bottomInset != 0;
   }

   @Override
   final void drawTexturedQuad(float x0, float y0, float x1, float y1, float x2, float y2, int flags, GlyphSpec mask, int maskX, int maskY) {
      this.renderer.beginDraw();
      SlotBase slot = this.renderer.drawSlot;
      slot.secondaryQueue = this.source;
      // Fixed values stand in for the color and mix mode that the other draws take as arguments.
      slot.update(1, -1);
      float viewWidth = this.renderer.getViewport(-562324539).getWidth();
      float viewHeight = this.renderer.getViewport(-562324539).getHeight();
      slot.listA.clear();
      if (this.hasInsets) {
         // Fraction of the full sprite size taken by the image, used to shrink the edges; the
         // corner moves along each edge by its inset's share of the full size.
         float scaleX = (float)this.width / (float)this.size();
         float scaleY = (float)this.height / (float)this.getWidth();
         // scaleX shortens both components of the top edge and scaleY both components of the left
         // edge, so each edge keeps its direction.
         slot.listA.values[0] = (x1 - x0) * scaleX;
         slot.listA.values[1] = (y1 - y0) * scaleX;
         slot.listA.values[4] = (x2 - x0) * scaleY;
         slot.listA.values[5] = (y2 - y0) * scaleY;
         slot.listA.values[12] = x0 + (x1 - x0) * (float)this.leftInset / (float)this.size() + (x2 - x0) * (float)this.topInset / (float)this.getWidth() + (float)this.renderer.pixelOffset();
         slot.listA.values[13] = y0 + (y1 - y0) * (float)this.leftInset / (float)this.size() + (y2 - y0) * (float)this.topInset / (float)this.getWidth() + (float)this.renderer.pixelOffset();
      } else {
         slot.listA.values[0] = x1 - x0;
         slot.listA.values[1] = y1 - y0;
         slot.listA.values[4] = x2 - x0;
         slot.listA.values[5] = y2 - y0;
         slot.listA.values[12] = x0 + (float)this.renderer.pixelOffset();
         slot.listA.values[13] = y0 + (float)this.renderer.pixelOffset();
      }

      ByteBuffer2 projection = this.renderer.scratchBuffer;
      projection.clear();
      // The projection scales by 2 over the viewport size and translates by -1, the same mapping
      // the other draws apply inline.
      projection.values[0] = 2.0F / viewWidth;
      projection.values[5] = 2.0F / viewHeight;
      projection.values[12] = -1.0F;
      projection.values[13] = -1.0F;
      projection.values[14] = -1.0F;
      slot.listA.multiplyBy(projection);
      slot.listC.setScale(this.source.scaleX(this.width), this.source.scaleY(this.height), 1.0F, 1.0F);
      slot.sink = this.renderer.defaultSink;
      slot.index = 0;
      slot.source = this.renderer.defaultSource;
      // The mask must be a MaskBitmap; any other GlyphSpec fails this cast.
      RenderTarget maskImage = ((MaskBitmap)mask).image;
      slot.primaryQueue = maskImage;
      slot.listD.clear();
      // listD spans the untrimmed quad from x0, y0, offset by maskX and maskY, so the mask is
      // placed by screen position rather than by the inset image.
      slot.listD.values[0] = (x1 - x0) * maskImage.scaleX(1.0F);
      slot.listD.values[1] = (y1 - y0) * maskImage.scaleX(1.0F);
      slot.listD.values[4] = (x2 - x0) * maskImage.scaleY(1.0F);
      slot.listD.values[5] = (y2 - y0) * maskImage.scaleY(1.0F);
      slot.listD.values[12] = (x0 - (float)maskX) * maskImage.scaleX(1.0F);
      slot.listD.values[13] = (y0 - (float)maskY) * maskImage.scaleY(1.0F);
      slot.flush();
   }

   @Override
   final void drawPixel(int screenX, int screenY, int channel) {
      int[] screen = this.renderer.readRenderTarget(screenX, screenY, this.width, this.height);
      int[] pixels = new int[this.width * this.height];
      this.source.drawPixels(0, 0, this.width, this.height, pixels, 0);
      int row;
      int rowStart;
      int column;
      // Channel 0 takes bits 16-23, 1 takes bits 8-15 and 2 takes bits 0-7; 3 gives all ones for
      // any nonzero screen pixel and zero otherwise. Any other value writes the source pixels back
      // unchanged. Example: screen 0x00AABBCC with channel 0 gives a top byte of 0xAA.
      if (channel == 0) {
         for(row = 0; row < this.height; ++row) {
            rowStart = row * this.width;

            for(column = 0; column < this.width; ++column) {
               pixels[rowStart + column] = pixels[rowStart + column] & 16777215 | screen[rowStart + column] << 8 & -16777216;
            }
         }
      } else if (channel == 1) {
         for(row = 0; row < this.height; ++row) {
            rowStart = row * this.width;

            for(column = 0; column < this.width; ++column) {
               pixels[rowStart + column] = pixels[rowStart + column] & 16777215 | screen[rowStart + column] << 16 & -16777216;
            }
         }
      } else if (channel == 2) {
         for(row = 0; row < this.height; ++row) {
            rowStart = row * this.width;

            for(column = 0; column < this.width; ++column) {
               pixels[rowStart + column] = pixels[rowStart + column] & 16777215 | screen[rowStart + column] << 24 & -16777216;
            }
         }
      } else if (channel == 3) {
         for(row = 0; row < this.height; ++row) {
            rowStart = row * this.width;

            for(column = 0; column < this.width; ++column) {
               pixels[rowStart + column] = pixels[rowStart + column] & 16777215 | (screen[rowStart + column] != 0 ? -16777216 : 0);
            }
         }
      }

      this.setPixels(0, 0, this.width, this.height, pixels, 0, this.width);
   }

   @Override
   final int getOriginY() {
      return this.height;
   }

   /**
    * Uploads the pixels, read from offset with the given scanline stride, into a new source of the
    * given size.
    */
   TileSprite(Context2 renderer, int width, int height, int[] pixels, int offset, int scanline) {
      this.rightInset = 0;
      this.renderer = renderer;
      this.width = width;
      this.height = height;
      this.frame = null;
      this.source = renderer.createIntVertexBuffer(width, height, false, pixels, offset, scanline);
      this.source.setFlags(true, true);
      this.widthPadded = this.source.getWidth() != width;
      this.heightPadded = this.source.getHeight() != height;
      this.repeatX = !this.widthPadded && this.source.supportsRepeat();
      this.repeatY = !this.heightPadded && this.source.supportsRepeat();
      this.renderer.reserve(12);
   }

   private final void setPixels(int x, int y, int areaWidth, int areaHeight, int[] pixels, int offset, int scanline) {
      this.source.drawInts(x, y, areaWidth, areaHeight, pixels, offset, scanline);
   }

   @Override
   final int getWidth() {
      // Returns the full padded height, not a width: the image height plus the top and bottom
      // insets.
      return this.height + this.topInset + this.bottomInset;
   }

   @Override
   final void drawTexturedPoints(int x, int y, GlyphSpec mask, int maskX, int maskY) {
      this.renderer.beginDraw();
      SlotBase slot = this.renderer.drawSlot;
      slot.secondaryQueue = this.source;
      slot.update(1, -1);
      x += this.leftInset;
      y += this.topInset;
      float viewWidth = this.renderer.getViewport(-562324539).getWidth();
      float viewHeight = this.renderer.getViewport(-562324539).getHeight();
      slot.listA.setScale((float)this.width * 2.0F / viewWidth, (float)this.height * 2.0F / viewHeight, 1.0F, 1.0F);
      slot.listA.values[12] = (float)(x + this.renderer.pixelOffset()) * 2.0F / viewWidth - 1.0F;
      slot.listA.values[13] = (float)(y + this.renderer.pixelOffset()) * 2.0F / viewHeight - 1.0F;
      slot.listA.values[14] = -1.0F;
      slot.listC.setScale(this.source.scaleX(this.width), this.source.scaleY(this.height), 1.0F, 1.0F);
      slot.sink = this.renderer.defaultSink;
      slot.index = 0;
      slot.source = this.renderer.defaultSource;
      RenderTarget maskImage = ((MaskBitmap)mask).image;
      slot.primaryQueue = maskImage;
      slot.listD.setScale(maskImage.scaleX(this.width), maskImage.scaleY(this.height), 1.0F, 1.0F);
      slot.listD.values[12] = maskImage.scaleX(x - maskX);
      slot.listD.values[13] = maskImage.scaleY(y - maskY);
      slot.flush();
   }

   @Override
   final Callback getSurface() {
      return this.frame;
   }

   /**
    * withFrame makes the source a reader and keeps its entry 0 as the frame that getSurface
    * returns; otherwise a plain buffer is created and frame stays null.
    */
   TileSprite(Context2 renderer, int width, int height, boolean alternateFormat, boolean withFrame) {
      this.rightInset = 0;
      this.renderer = renderer;
      this.width = width;
      this.height = height;
      if (withFrame) {
         IndexedLookup framed = renderer.createRenderTargetReader(alternateFormat ? Constants.ALTERNATE_FORMAT : Modes.DEFAULT_FORMAT, BlendState.LAYOUT_DEFAULT, width, height);
         this.frame = framed.findByIndex(0);
         this.source = framed;
      } else {
         this.source = renderer.createMultiVertexBuffer(alternateFormat ? Constants.ALTERNATE_FORMAT : Modes.DEFAULT_FORMAT, BlendState.LAYOUT_DEFAULT, width, height);
         this.frame = null;
      }

      this.source.setFlags(true, true);
      this.widthPadded = this.source.getWidth() != width;
      this.heightPadded = this.source.getHeight() != height;
      this.repeatX = !this.widthPadded && this.source.supportsRepeat();
      this.repeatY = !this.heightPadded && this.source.supportsRepeat();
      this.renderer.reserve(12);
   }
}

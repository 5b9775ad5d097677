package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

final class MouseCursorController {
 /**
  * AWT Robot object to move the mouse.
  */
    private Robot robot;
 
 /**
  * Sets a user-defined cursor on the given component.
  * 
  * @param component
  * @param array
  * @param imgwidth
  * @param imgheight
  * @param offset
  */
 public final void setcustomcursor(Component component, int[] array, int imgwidth,
   int imgheight, Point offset) {
  try{
   if(null != array) {
    BufferedImage img = new BufferedImage(imgwidth, imgheight, BufferedImage.TYPE_INT_ARGB);
    setImagePixels(img, 0, 0, imgwidth, imgheight, array, 0, imgwidth);
    Cursor customCursor = createCustomCursor(getToolkitOf(component), img, offset, null);
    applyCursor(component, customCursor);
   } 
   else {
    resetCursor(component, null);
   }
  }
  catch(RuntimeException e) { throw e; } 
 }
 
 public MouseCursorController()  throws Exception{

  try{
   this.robot = new Robot();
  } catch(RuntimeException e){ throw e; };
  
 }
 
 /*
  * Below are static methods wrapping direct AWT calls.
  */
 /**
  * Set AWT component cursor
  * @param component
  * @param customCursor
  */
 static void applyCursor(Component component, Cursor customCursor) {
  component.setCursor(customCursor);
 }
 
 /**
  * Create a customized cursor with [img] as its image, [offset] as its reference point
  * and [name] as its name.
  * @param toolkit
  * @param img
  * @param offset
  * @param name
  * @return Cursor
  */
 static Cursor createCustomCursor(Toolkit toolkit, Image img, Point offset, String name)
   throws IndexOutOfBoundsException, HeadlessException {
  return toolkit.createCustomCursor(img, offset, name);
 }
 
 /**
  * Get toolkit associated with the Awt component.
  * @param component
  * @return
  */
 static Toolkit getToolkit(Component component){
  return component.getToolkit();
 }
 
 /**
  * Get toolkit associated with the Awt component.
  * @param component
  * @return
  */
 static Toolkit getToolkitOf(Component component){
  return component.getToolkit();
 }
 
 /**
  * Set pixels of an AWT image from an integer array.
  * @param image
  * @param startx
  * @param starty
  * @param width
  * @param height
  * @param pixelArray
  * @param pixelOffset
  * @param scanlen
  */
 static void  setImagePixels(BufferedImage image, int startx, int starty,
   int width, int height, int[] pixelArray, int pixelOffset, int scanlen) {
  image.setRGB(startx, starty, width, height, pixelArray, pixelOffset, scanlen);
 }
 
 /**
  * Move the robot object of the mouse cursor to position 
  * mx, my. 
  * @param mx
  * @param my
  */
 public final void movemouse(int mx, int my) {
  try {
   moveRobotMouse(robot, mx, my);
  } 
  catch(RuntimeException e) { throw e; }
 }
 
 /**
  * Move the mouse cursor (using [robot]) to the coordinates [x,y].
  * @param robot [java.awt.Robot]
  * @param x
  * @param y
  */
 static void moveRobotMouse(Robot robot, int x, int y) {
  robot.mouseMove(x, y);
 }
 
 /**
  * Set component cursor to argument cursor.
  * @param component
  * @param cursor
  */
 static void resetCursor(Component component, Cursor cursor) {
  component.setCursor(cursor);
 }
 
}

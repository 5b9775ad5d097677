/*
 * Plain holder of one byte array and three short arrays, with no behavior.
 */
package unnamed;

final class SampleBuffers {
   byte[] byteValues;
   short[] firstShorts;
   short[] secondShorts;
   short[] thirdShorts;
}

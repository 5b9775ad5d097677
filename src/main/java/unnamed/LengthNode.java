/*
 * Abstract task base that adds a single int length field.
 */
package unnamed;

abstract class LengthNode extends AbstractTask
{
   int length;
}

/*
 * Plain holder of mesh vertex attribute arrays, face indices, offsets and sizes, with no behavior.
 */
package unnamed;

final class MeshArrays {
	 short[] positions;
	 short[] normals;
	 short[] tangents;
	 short[] bones;
	 short[] weights;
	 short[] texCoords;
	 short[] colors;
	 short[] extras;
	 short[] faces;
	 int[] offsets;
	 short count;
	 short flags;
	 byte kind;
	 int[] sizes;
}

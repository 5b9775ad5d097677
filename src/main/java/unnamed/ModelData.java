package unnamed;

/**
 * Plain data holder; nothing here fills or checks these fields.
 */
final class ModelData
{
	int[]	faceIndices;
	byte	priority;
	short   verticesZ[];
	short   verticesX[];
	short   verticesY[];
	short   faceTextures[];
	short   faceAlphas[];
	short   faceColours[];
	int     vertexLabels[];
	short   faceCount;
	short   vertexCount;
}

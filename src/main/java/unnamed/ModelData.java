package unnamed;

/**
 * Plain data holder; nothing here fills or checks these fields. NativeModelRenderer hands them to the
 * native renderer: the vertices, the faces' corner indices, colours, shading, materials and texture
 * coordinates, and the entities attached to faces (solid), to vertices (sprite) or linked.
 */
final class ModelData
{
	int[]	faceIndices;
	byte	priority;
	int     verticesZ[];
	int     verticesX[];
	int     verticesY[];
	short   faceTextures[];
	short   faceAlphas[];
	short   faceColours[];
	int     vertexLabels[];
	short   faceCount;
	short   vertexCount;
	int[]	faceIndicesA, faceIndicesB, faceIndicesC, triangleTexturesA, modelPriorities;
	int[]	modelVerticesX, modelVerticesY, modelVerticesZ;
	short[]	triangleTexturesB, triangleTexturesC, faceShadeA, faceMaterials, faceLabels, labelVertices;
	short[]	textureCoords, attributeMasks, vertexSkins;
	byte[]	faceFlags, faceShadeB, faceShadeC, faceIntensity, textureTypes, vertexStrength, vertexRotation;
	int		colorCount, texturedFaceCount;
	byte	count;
	CacheBase[] solidEntities, spriteEntities, linkedEntities;
}

package unnamed;

// A cell of a terrain unit that the native renderer hands back (VertexBatch.w).
interface Cell {
}

package unnamed;

// What the native renderer's models, terrain and fonts are made for beside the toolkit; nothing shows more.
interface Viewer {
}

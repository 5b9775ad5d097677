package unnamed;

// A view: the kind of a texture definition, by which the landscape picks how a batch is drawn.
class MaterialInfo extends Settings3 {
	byte type;
}

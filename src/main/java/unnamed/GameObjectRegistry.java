/*
 * Creates 125 Chain objects during class initialisation. setIndex tags each one with an index from
 * 0 to 124, which it stores multiplied by a constant in a ModCounted attachment. The fields are
 * initialised from top to bottom, and getAll returns them in that same declaration order rather
 * than by index. A caller that needs an object's index must therefore read it back from the
 * attachment. Nine fields are package-visible and can be read directly; the rest are reachable
 * only through getAll.
 */
package unnamed;

final class GameObjectRegistry {
    /**
     * This field is initialised first. Calling setIndex, which is declared further down, works
     * because static methods are usable before any field initialiser runs. Index 76 is stored as
     * 76 × 1472930477 wrapped to int, which is 273566556.
     */
    private static GameObject slot76 = setIndex(new Chain(55), 76);

    static final GameObject[] getAll() {
        // Builds a new array on each call, so callers may reorder or overwrite entries without
        // touching these fields, although the objects themselves are shared. The 125 entries
        // follow declaration order: the first has index 76 and the last has index 116. If this
        // runs while the class is still initialising, fields not yet assigned appear as null.
        return new GameObject[]{slot76, slot68, slot75, slot89, slot117, slot60, slot118, slot37, slot49, slot11, slot33, slot20, slot79, slot124, slot93, slot70, slot82, slot114, slot115, slot86, slot109, slot13, slot87, slot85, slot31, slot62,
                slot100, slot51, slot22, slot84, slot14, slot69, slot36, slot111, slot113, slot52, slot57, slot101, slot7, slot120, slot24, slot21, slot83, slot48, slot54, slot9, slot10, slot95, slot4, slot5, slot66, slot47, slot19, slot97, slot32, slot41,
                slot88, slot34, slot106, slot67, slot43, slot1, slot102, slot73, slot59, slot23, slot119, slot3, slot71, slot81, slot72, slot46, slot77, slot2, slot91, slot6, slot30, slot92, slot26, slot90, slot28, slot104, slot112, slot103, slot35, slot105,
                slot17, slot123, slot96, slot108, slot94, slot12, slot80, slot121, slot61, slot98, slot78, slot15, slot25, slot45, slot44, slot18, slot63, slot110, slot27, slot40, slot0, slot107, slot58, slot8, slot99, slot39, slot53, slot65, slot50, slot42,
                slot56, slot55, slot38, slot29, slot16, slot122, slot64, slot74, slot116};
    }

    private static GameObject slot68 = setIndex(new Chain(55), 68);

    /**
     * The object must be a Chain whose attachment is null or a ModCounted; anything else fails
     * with ClassCastException. An existing ModCounted is reused and its count overwritten, so
     * tagging one object twice keeps only the last index.
     */
    private static final GameObject setIndex(GameObject object, int index) {
        if (((Chain) object).attachment == null) {
            ((Chain) object).attachment = new ModCounted(-67);
        }
        ((ModCounted) ((Chain) object).attachment).count = index * 1472930477;
        // Returns the same object it received, so each field initialiser can tag and assign in one
        // expression.
        return object;
    }

    /**
     * Package-visible, like slot31, slot62, slot100, slot51, slot21, slot48, slot72 and slot91.
     * Because getAll reads the fields at call time, reassigning any of them also changes what
     * getAll returns.
     */
    static GameObject slot75 = setIndex(new Chain(55), 75);
    private static GameObject slot89 = setIndex(new Chain(55), 89);
    private static GameObject slot117 = setIndex(new Chain(55), 117);
    private static GameObject slot60 = setIndex(new Chain(55), 60);
    private static GameObject slot118 = setIndex(new Chain(55), 118);
    private static GameObject slot37 = setIndex(new Chain(55), 37);
    private static GameObject slot49 = setIndex(new Chain(55), 49);
    private static GameObject slot11 = setIndex(new Chain(55), 11);
    private static GameObject slot33 = setIndex(new Chain(55), 33);
    private static GameObject slot20 = setIndex(new Chain(55), 20);
    private static GameObject slot79 = setIndex(new Chain(55), 79);
    /**
     * Carries the highest index: 124 × 1472930477 wraps to −2040214580.
     */
    private static GameObject slot124 = setIndex(new Chain(55), 124);
    private static GameObject slot93 = setIndex(new Chain(55), 93);
    private static GameObject slot70 = setIndex(new Chain(55), 70);
    private static GameObject slot82 = setIndex(new Chain(55), 82);
    private static GameObject slot114 = setIndex(new Chain(55), 114);
    private static GameObject slot115 = setIndex(new Chain(55), 115);
    private static GameObject slot86 = setIndex(new Chain(55), 86);
    private static GameObject slot109 = setIndex(new Chain(55), 109);
    private static GameObject slot13 = setIndex(new Chain(55), 13);
    private static GameObject slot87 = setIndex(new Chain(55), 87);
    private static GameObject slot85 = setIndex(new Chain(55), 85);
    static GameObject slot31 = setIndex(new Chain(55), 31);
    static GameObject slot62 = setIndex(new Chain(55), 62);
    static GameObject slot100 = setIndex(new Chain(55), 100);
    static GameObject slot51 = setIndex(new Chain(55), 51);
    private static GameObject slot22 = setIndex(new Chain(55), 22);
    private static GameObject slot84 = setIndex(new Chain(55), 84);
    private static GameObject slot14 = setIndex(new Chain(55), 14);
    private static GameObject slot69 = setIndex(new Chain(55), 69);
    private static GameObject slot36 = setIndex(new Chain(55), 36);
    private static GameObject slot111 = setIndex(new Chain(55), 111);
    private static GameObject slot113 = setIndex(new Chain(55), 113);
    private static GameObject slot52 = setIndex(new Chain(55), 52);
    private static GameObject slot57 = setIndex(new Chain(55), 57);
    private static GameObject slot101 = setIndex(new Chain(55), 101);
    private static GameObject slot7 = setIndex(new Chain(55), 7);
    private static GameObject slot120 = setIndex(new Chain(55), 120);
    private static GameObject slot24 = setIndex(new Chain(55), 24);
    static GameObject slot21 = setIndex(new Chain(55), 21);
    private static GameObject slot83 = setIndex(new Chain(55), 83);
    static GameObject slot48 = setIndex(new Chain(55), 48);
    private static GameObject slot54 = setIndex(new Chain(55), 54);
    private static GameObject slot9 = setIndex(new Chain(55), 9);
    private static GameObject slot10 = setIndex(new Chain(55), 10);
    private static GameObject slot95 = setIndex(new Chain(55), 95);
    private static GameObject slot4 = setIndex(new Chain(55), 4);
    private static GameObject slot5 = setIndex(new Chain(55), 5);
    private static GameObject slot66 = setIndex(new Chain(55), 66);
    private static GameObject slot47 = setIndex(new Chain(55), 47);
    private static GameObject slot19 = setIndex(new Chain(55), 19);
    private static GameObject slot97 = setIndex(new Chain(55), 97);
    private static GameObject slot32 = setIndex(new Chain(55), 32);
    private static GameObject slot41 = setIndex(new Chain(55), 41);
    private static GameObject slot88 = setIndex(new Chain(55), 88);
    private static GameObject slot34 = setIndex(new Chain(55), 34);
    private static GameObject slot106 = setIndex(new Chain(55), 106);
    private static GameObject slot67 = setIndex(new Chain(55), 67);
    private static GameObject slot43 = setIndex(new Chain(55), 43);
    /**
     * Its count is 1472930477, the only nonzero index whose product still fits in an int.
     */
    private static GameObject slot1 = setIndex(new Chain(55), 1);
    private static GameObject slot102 = setIndex(new Chain(55), 102);
    private static GameObject slot73 = setIndex(new Chain(55), 73);
    private static GameObject slot59 = setIndex(new Chain(55), 59);
    private static GameObject slot23 = setIndex(new Chain(55), 23);
    private static GameObject slot119 = setIndex(new Chain(55), 119);
    private static GameObject slot3 = setIndex(new Chain(55), 3);
    private static GameObject slot71 = setIndex(new Chain(55), 71);
    private static GameObject slot81 = setIndex(new Chain(55), 81);
    static GameObject slot72 = setIndex(new Chain(55), 72);
    private static GameObject slot46 = setIndex(new Chain(55), 46);
    private static GameObject slot77 = setIndex(new Chain(55), 77);
    private static GameObject slot2 = setIndex(new Chain(55), 2);
    static GameObject slot91 = setIndex(new Chain(55), 91);
    private static GameObject slot6 = setIndex(new Chain(55), 6);
    private static GameObject slot30 = setIndex(new Chain(55), 30);
    private static GameObject slot92 = setIndex(new Chain(55), 92);
    private static GameObject slot26 = setIndex(new Chain(55), 26);
    private static GameObject slot90 = setIndex(new Chain(55), 90);
    private static GameObject slot28 = setIndex(new Chain(55), 28);
    private static GameObject slot104 = setIndex(new Chain(55), 104);
    private static GameObject slot112 = setIndex(new Chain(55), 112);
    private static GameObject slot103 = setIndex(new Chain(55), 103);
    private static GameObject slot35 = setIndex(new Chain(55), 35);
    private static GameObject slot105 = setIndex(new Chain(55), 105);
    private static GameObject slot17 = setIndex(new Chain(55), 17);
    private static GameObject slot123 = setIndex(new Chain(55), 123);
    private static GameObject slot96 = setIndex(new Chain(55), 96);
    private static GameObject slot108 = setIndex(new Chain(55), 108);
    private static GameObject slot94 = setIndex(new Chain(55), 94);
    private static GameObject slot12 = setIndex(new Chain(55), 12);
    private static GameObject slot80 = setIndex(new Chain(55), 80);
    private static GameObject slot121 = setIndex(new Chain(55), 121);
    private static GameObject slot61 = setIndex(new Chain(55), 61);
    private static GameObject slot98 = setIndex(new Chain(55), 98);
    private static GameObject slot78 = setIndex(new Chain(55), 78);
    private static GameObject slot15 = setIndex(new Chain(55), 15);
    private static GameObject slot25 = setIndex(new Chain(55), 25);
    private static GameObject slot45 = setIndex(new Chain(55), 45);
    private static GameObject slot44 = setIndex(new Chain(55), 44);
    private static GameObject slot18 = setIndex(new Chain(55), 18);
    private static GameObject slot63 = setIndex(new Chain(55), 63);
    private static GameObject slot110 = setIndex(new Chain(55), 110);
    private static GameObject slot27 = setIndex(new Chain(55), 27);
    private static GameObject slot40 = setIndex(new Chain(55), 40);
    /**
     * Index 0 multiplies to a count of 0.
     */
    private static GameObject slot0 = setIndex(new Chain(55), 0);
    private static GameObject slot107 = setIndex(new Chain(55), 107);
    private static GameObject slot58 = setIndex(new Chain(55), 58);
    private static GameObject slot8 = setIndex(new Chain(55), 8);
    private static GameObject slot99 = setIndex(new Chain(55), 99);
    private static GameObject slot39 = setIndex(new Chain(55), 39);
    private static GameObject slot53 = setIndex(new Chain(55), 53);
    private static GameObject slot65 = setIndex(new Chain(55), 65);
    private static GameObject slot50 = setIndex(new Chain(55), 50);
    private static GameObject slot42 = setIndex(new Chain(55), 42);
    private static GameObject slot56 = setIndex(new Chain(55), 56);
    private static GameObject slot55 = setIndex(new Chain(55), 55);
    private static GameObject slot38 = setIndex(new Chain(55), 38);
    private static GameObject slot29 = setIndex(new Chain(55), 29);
    private static GameObject slot16 = setIndex(new Chain(55), 16);
    private static GameObject slot122 = setIndex(new Chain(55), 122);
    private static GameObject slot64 = setIndex(new Chain(55), 64);
    private static GameObject slot74 = setIndex(new Chain(55), 74);
    /**
     * Declared last, so it is initialised last and is the final element of getAll. Its count is
     * 116 × 1472930477 wrapped, which is −938756508.
     */
    private static GameObject slot116 = setIndex(new Chain(55), 116);
}

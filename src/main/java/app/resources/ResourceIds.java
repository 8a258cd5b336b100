/*
 * Holds compile-time int index constants and int arrays of Android attribute resource ids, with no
 * methods or instance state. A caller passes one of the arrays to obtainStyledAttributes and gets
 * back a TypedArray whose entries follow that array's order. It then reads entry i with one of the
 * index constants. The same id can sit at different positions in different arrays, so an index
 * only means something with the array it was laid out for, and nothing in this class records which
 * index goes with which array. Several arrays repeat runs of another array's ids, and the comments
 * below use these as worked examples.
 */
package app.resources;

/**
 * Styleable attribute sets: arrays of attribute ids for
 * {@link android.content.Context#obtainStyledAttributes(int[])} and the indices into them.
 */
public final class ResourceIds {
    // Indices into the attribute arrays below.
    public final static int indexA = 3;
    /**
     * Each index constant is a static final int with a literal initializer, so javac copies its
     * value into every class that reads it. After changing a value here, each user must be
     * recompiled, or it keeps reading the old position. The arrays are not constant expressions,
     * so callers read them at run time instead.
     */
    public final static int indexA0 = 13;
    /**
     * Many constants share a value; indexA1, indexA3, indexE1 and indexJ1 are all 0. That is
     * expected, because each is a position within its own array. Two equal constants read the same
     * attribute only when both are used with the same array.
     */
    public final static int indexA1 = 0;
    public final static int indexA2 = 14;
    public final static int indexA3 = 0;
    public final static int indexA4 = 25;
    public final static int indexA6 = 4;
    /**
     * A value of 56 is in range only for an array of at least 57 ids. TypedArray entries are
     * numbered like the source array, from 0 to length minus 1, so a shorter array has no entry
     * 56.
     */
    public final static int indexA7 = 56;
    public final static int indexB = 4;
    public final static int indexB0 = 14;
    public final static int indexB1 = 1;
    public final static int indexB2 = 15;
    public final static int indexB3 = 1;
    public final static int indexB4 = 26;
    public final static int indexB6 = 5;
    /**
     * The 7-suffixed values jump from 56 at indexA7 to 59 here, and no 7-suffixed constant holds
     * 57 or 58. Whatever sits at those positions has no name in this class and cannot be inferred
     * from the neighbouring constants.
     */
    public final static int indexB7 = 59;
    public final static int indexC = 5;
    public final static int indexC0 = 15;
    public final static int indexC2 = 16;
    public final static int indexC3 = 2;
    public final static int indexC4 = 27;
    public final static int indexC6 = 6;
    public final static int indexC7 = 60;
    public final static int indexD = 6;
    public final static int indexD0 = 16;
    public final static int indexD2 = 19;
    /**
     * The 4-suffixed values likewise go from 27 at indexC4 to 30 here, and none of them holds 28
     * or 29.
     */
    public final static int indexD4 = 30;
    public final static int indexD6 = 7;
    public final static int indexD7 = 61;
    public final static int indexE = 7;
    public final static int indexE0 = 17;
    public final static int indexE1 = 0;
    public final static int indexE2 = 20;
    public final static int indexE3 = 0;
    public final static int indexE4 = 31;
    public final static int indexE6 = 8;
    public final static int indexE7 = 62;
    public final static int indexF = 8;
    public final static int indexF0 = 18;
    public final static int indexF2 = 21;
    public final static int indexF3 = 1;
    public final static int indexF4 = 32;
    public final static int indexF5 = 0;
    public final static int indexF6 = 9;
    public final static int indexF7 = 63;
    public final static int indexG = 9;
    public final static int indexG0 = 19;
    public final static int indexG3 = 2;
    public final static int indexG4 = 33;
    public final static int indexG5 = 1;
    public final static int indexG6 = 10;
    public final static int indexG7 = 64;
    public final static int indexH = 10;
    public final static int indexH0 = 20;
    /**
     * The 2-suffixed values drop back to 0 at indexH2, indexU2, indexLf2 and indexLm2, so the 2
     * suffix alone does not tie a constant to one ascending run of positions.
     */
    public final static int indexH2 = 0;
    public final static int indexH4 = 34;
    public final static int indexH5 = 2;
    public final static int indexH6 = 11;
    public final static int indexH7 = 65;
    public final static int indexI = 11;
    public final static int indexI0 = 21;
    public final static int indexI2 = 1;
    public final static int indexI5 = 3;
    public final static int indexI6 = 12;
    /**
     * 66 is the largest index in the class, so the array it is used with needs at least 67 ids.
     * Most arrays below are far shorter; attrsLv6 has exactly 67, so its last index is 66.
     */
    public final static int indexI7 = 66;
    public final static int indexJ0 = 22;
    public final static int indexJ1 = 0;
    public final static int indexJ2 = 2;
    public final static int indexJ3 = 0;
    public final static int indexJ5 = 4;
    public final static int indexJ6 = 13;
    public final static int indexK0 = 23;
    public final static int indexK1 = 1;
    public final static int indexK3 = 1;
    public final static int indexK5 = 5;
    public final static int indexK6 = 14;
    /**
     * The 7-suffixed values restart here: indexK7, indexL7 and indexM7 hold 0, 1 and 2, well below
     * the 30 to 66 used by every other 7-suffixed constant. The largest of the three, 2, needs an
     * array of at least 3 ids.
     */
    public final static int indexK7 = 0;
    public final static int indexL0 = 24;
    public final static int indexL1 = 2;
    public final static int indexL2 = 1;
    public final static int indexL3 = 2;
    public final static int indexL5 = 6;
    public final static int indexL6 = 15;
    public final static int indexL7 = 1;
    public final static int indexM0 = 25;
    public final static int indexM2 = 2;
    public final static int indexM3 = 3;
    public final static int indexM5 = 7;
    public final static int indexM6 = 16;
    public final static int indexM7 = 2;
    /**
     * The unsuffixed single-letter constants indexN to indexZ run from 0 to 12, while indexA to
     * indexI hold 3 to 11. So pairs such as indexA and indexQ, both 3, or indexI and indexY, both
     * 11, name the same position number.
     */
    public final static int indexN = 0;
    public final static int indexN0 = 26;
    public final static int indexN2 = 3;
    public final static int indexN3 = 4;
    public final static int indexN5 = 8;
    public final static int indexN6 = 17;
    public final static int indexO = 1;
    public final static int indexO0 = 27;
    public final static int indexO2 = 4;
    public final static int indexO4 = 0;
    public final static int indexO5 = 9;
    public final static int indexO6 = 18;
    public final static int indexP = 2;
    public final static int indexP0 = 28;
    public final static int indexP2 = 6;
    public final static int indexP5 = 10;
    public final static int indexP6 = 19;
    public final static int indexQ = 3;
    public final static int indexQ0 = 29;
    public final static int indexQ2 = 7;
    public final static int indexQ5 = 11;
    public final static int indexQ6 = 20;
    public final static int indexR = 4;
    public final static int indexR0 = 30;
    public final static int indexR2 = 8;
    public final static int indexR5 = 12;
    public final static int indexR6 = 21;
    public final static int indexS = 5;
    public final static int indexS0 = 31;
    public final static int indexS2 = 9;
    public final static int indexS5 = 13;
    public final static int indexS6 = 22;
    public final static int indexT = 6;
    public final static int indexT0 = 32;
    public final static int indexT4 = 0;
    public final static int indexT5 = 14;
    public final static int indexT6 = 23;
    public final static int indexU = 7;
    public final static int indexU0 = 33;
    public final static int indexU2 = 0;
    public final static int indexU5 = 15;
    public final static int indexU6 = 24;
    public final static int indexV = 8;
    public final static int indexV0 = 34;
    public final static int indexV2 = 1;
    public final static int indexV4 = 0;
    public final static int indexV5 = 16;
    public final static int indexV6 = 25;
    public final static int indexW = 9;
    public final static int indexW0 = 35;
    public final static int indexW2 = 2;
    public final static int indexW5 = 17;
    public final static int indexW6 = 26;
    public final static int indexX = 10;
    public final static int indexX0 = 36;
    public final static int indexX2 = 3;
    public final static int indexX5 = 18;
    public final static int indexX6 = 27;
    public final static int indexY = 11;
    public final static int indexY0 = 37;
    public final static int indexY2 = 4;
    public final static int indexY4 = 0;
    public final static int indexY5 = 19;
    public final static int indexY6 = 28;
    public final static int indexZ = 12;
    /**
     * The 0-suffixed chain rises by one from indexA0 at 13 to indexY0 at 37, then skips to 39
     * here; no 0-suffixed constant holds 38.
     */
    public final static int indexZ0 = 39;
    public final static int indexZ2 = 5;
    public final static int indexZ4 = 1;
    public final static int indexZ5 = 20;
    public final static int indexZ6 = 29;
    public final static int indexLa0 = 13;
    /**
     * indexLa1 and indexLb1 hold 40 and 41, so they need an array of at least 42 ids. Every other
     * 1-suffixed constant is 0, 1 or 2.
     */
    public final static int indexLa1 = 40;
    /**
     * indexN3 holds 4 and this one holds 6, and no 3-suffixed constant holds 5; indexLk3 at 4 and
     * indexLl3 at 6 repeat the same gap.
     */
    public final static int indexLa3 = 6;
    public final static int indexLa5 = 2;
    public final static int indexLa6 = 21;
    public final static int indexLa7 = 30;
    public final static int indexLb0 = 14;
    public final static int indexLb1 = 41;
    public final static int indexLb3 = 7;
    /**
     * From here, indexLb4 to indexLz4 rise by one from 0 to 24. indexA4, indexB4 and indexC4
     * continue with 25 to 27 before the gap at 28 and 29, and the top of the run, indexH4 at 34,
     * needs 35 ids. indexO4, indexT4, indexV4 and indexY4 at 0 and indexZ4 at 1 sit outside this
     * run.
     */
    public final static int indexLb4 = 0;
    public final static int indexLb5 = 3;
    public final static int indexLb6 = 22;
    public final static int indexLb7 = 31;
    public final static int indexLc0 = 15;
    public final static int indexLc3 = 8;
    public final static int indexLc4 = 1;
    public final static int indexLc5 = 4;
    public final static int indexLc6 = 23;
    public final static int indexLc7 = 32;
    public final static int indexLd0 = 16;
    public final static int indexLd3 = 9;
    public final static int indexLd4 = 2;
    public final static int indexLd5 = 5;
    public final static int indexLd6 = 24;
    public final static int indexLd7 = 33;
    public final static int indexLe0 = 17;
    public final static int indexLe4 = 3;
    public final static int indexLe5 = 6;
    public final static int indexLe6 = 25;
    public final static int indexLe7 = 34;
    public final static int indexLf0 = 18;
    public final static int indexLf1 = 0;
    public final static int indexLf2 = 0;
    public final static int indexLf4 = 4;
    public final static int indexLf5 = 7;
    public final static int indexLf7 = 35;
    public final static int indexLg0 = 19;
    public final static int indexLg1 = 1;
    public final static int indexLg2 = 1;
    public final static int indexLg3 = 0;
    public final static int indexLg4 = 5;
    public final static int indexLg5 = 8;
    /**
     * The 6-suffixed values restart at 0 here: indexLg6 to indexLq6 run from 0 to 10. The earlier
     * 6-suffixed constants are all 4 or more.
     */
    public final static int indexLg6 = 0;
    public final static int indexLg7 = 36;
    public final static int indexLh0 = 20;
    public final static int indexLh2 = 2;
    public final static int indexLh3 = 1;
    public final static int indexLh4 = 6;
    public final static int indexLh5 = 9;
    public final static int indexLh6 = 1;
    public final static int indexLh7 = 37;
    public final static int indexLi1 = 0;
    public final static int indexLi2 = 3;
    public final static int indexLi3 = 2;
    public final static int indexLi4 = 7;
    public final static int indexLi6 = 2;
    public final static int indexLi7 = 38;
    public final static int indexLj1 = 1;
    public final static int indexLj2 = 4;
    public final static int indexLj3 = 3;
    public final static int indexLj4 = 8;
    public final static int indexLj6 = 3;
    public final static int indexLj7 = 39;
    public final static int indexLk1 = 2;
    public final static int indexLk2 = 5;
    public final static int indexLk3 = 4;
    public final static int indexLk4 = 9;
    public final static int indexLk6 = 4;
    public final static int indexLk7 = 40;
    public final static int indexLl3 = 6;
    public final static int indexLl4 = 10;
    public final static int indexLl6 = 5;
    public final static int indexLl7 = 41;
    public final static int indexLm2 = 0;
    public final static int indexLm3 = 7;
    public final static int indexLm4 = 11;
    public final static int indexLm5 = 0;
    public final static int indexLm6 = 6;
    public final static int indexLm7 = 42;
    /**
     * indexLn, indexLo and indexLp hold 0 to 2, and indexLx, indexLy and indexLz repeat 0 to 2.
     * The largest of each trio, 2, needs an array of at least 3 ids.
     */
    public final static int indexLn = 0;
    public final static int indexLn0 = 0;
    public final static int indexLn2 = 1;
    public final static int indexLn3 = 8;
    public final static int indexLn4 = 12;
    public final static int indexLn5 = 1;
    public final static int indexLn6 = 7;
    public final static int indexLn7 = 43;
    public final static int indexLo = 1;
    public final static int indexLo0 = 1;
    public final static int indexLo2 = 2;
    public final static int indexLo3 = 9;
    public final static int indexLo4 = 13;
    public final static int indexLo5 = 2;
    public final static int indexLo6 = 8;
    public final static int indexLo7 = 44;
    public final static int indexLp = 2;
    public final static int indexLp0 = 2;
    public final static int indexLp2 = 3;
    public final static int indexLp3 = 10;
    public final static int indexLp4 = 14;
    public final static int indexLp5 = 3;
    public final static int indexLp6 = 9;
    public final static int indexLp7 = 45;
    public final static int indexLq0 = 3;
    public final static int indexLq2 = 4;
    public final static int indexLq4 = 15;
    public final static int indexLq5 = 4;
    public final static int indexLq6 = 10;
    public final static int indexLq7 = 46;
    public final static int indexLr0 = 4;
    public final static int indexLr2 = 5;
    public final static int indexLr4 = 16;
    public final static int indexLr5 = 5;
    /**
     * indexLq6 is 10, this one is 12 and indexLs6 is 14, so this stretch steps by two; indexLu6
     * restarts at 0 a few lines on.
     */
    public final static int indexLr6 = 12;
    public final static int indexLr7 = 47;
    public final static int indexLs0 = 5;
    public final static int indexLs2 = 6;
    public final static int indexLs4 = 17;
    public final static int indexLs5 = 6;
    public final static int indexLs6 = 14;
    public final static int indexLs7 = 48;
    public final static int indexLt0 = 6;
    public final static int indexLt2 = 7;
    public final static int indexLt3 = 0;
    public final static int indexLt4 = 18;
    public final static int indexLt5 = 7;
    public final static int indexLt7 = 49;
    public final static int indexLu0 = 7;
    public final static int indexLu2 = 8;
    public final static int indexLu3 = 1;
    public final static int indexLu4 = 19;
    public final static int indexLu5 = 8;
    public final static int indexLu6 = 0;
    public final static int indexLu7 = 50;
    public final static int indexLv0 = 8;
    public final static int indexLv2 = 9;
    public final static int indexLv4 = 20;
    public final static int indexLv5 = 9;
    public final static int indexLv7 = 51;
    public final static int indexLw0 = 9;
    public final static int indexLw2 = 10;
    public final static int indexLw3 = 0;
    public final static int indexLw4 = 21;
    public final static int indexLw6 = 0;
    public final static int indexLw7 = 52;
    public final static int indexLx = 0;
    public final static int indexLx0 = 10;
    public final static int indexLx2 = 11;
    public final static int indexLx3 = 1;
    public final static int indexLx4 = 22;
    public final static int indexLx6 = 1;
    public final static int indexLx7 = 53;
    public final static int indexLy = 1;
    public final static int indexLy0 = 11;
    public final static int indexLy2 = 12;
    public final static int indexLy4 = 23;
    public final static int indexLy6 = 2;
    public final static int indexLy7 = 54;
    public final static int indexLz = 2;
    public final static int indexLz0 = 12;
    public final static int indexLz2 = 13;
    public final static int indexLz4 = 24;
    public final static int indexLz6 = 3;
    /**
     * indexLz7 at 55 ends the run indexLa7 to indexLz7, which rises one step per letter from 30.
     * indexA7 picks the run up at 56.
     */
    public final static int indexLz7 = 55;

    // Attribute id arrays for obtainStyledAttributes.
    public static final int[] attrsLa = {
            2130968686, 2130968693, 2130968694, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921,
            2130968922, 2130968961, 2130968978, 2130968979, 2130969014, 2130969132, 2130969139, 2130969145,
            2130969146, 2130969151, 2130969172, 2130969196, 2130969343, 2130969489, 2130969557, 2130969566,
            2130969567, 2130969703, 2130969707, 2130969839, 2130969853};
    /**
     * A one-id array: its TypedArray has a single entry, so only index 0 reads anything. The same
     * id leads attrsLu1, attrsZ1 and attrsLa4, also at index 0.
     */
    public static final int[] attrsLb = {
            16842931};
    public static final int[] attrsLc = {
            16843071};
    /**
     * An empty array: the TypedArray built from it has no entries, so no index constant can read
     * from it. attrsLq below is empty as well.
     */
    public static final int[] attrsLd = {
            };
    /**
     * It shares its first two ids with attrsLa at indices 0 and 1. But the id at index 3 here,
     * 2130969132, is at index 13 in attrsLa, so the index used must match the array passed in.
     */
    public static final int[] attrsLe = {
            2130968686, 2130968693, 2130968836, 2130969132, 2130969707, 2130969853};
    public static final int[] attrsLf = {
            2130969039, 2130969179};
    public static final int[] attrsLg = {
            16842994, 2130968751, 2130968754, 2130969320, 2130969321, 2130969485, 2130969649, 2130969655};
    /**
     * It holds the same six ids in the same order as attrsLy5, so a given index reads the same
     * attribute from either. They are still two separate array objects.
     */
    public static final int[] attrsLh = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrsLi = {
            16842960, 16843161};
    public static final int[] attrsLj = {
            16843161, 16843849, 16843850, 16843851};
    public static final int[] attrsLk = {
            16842964, 16843919, 16844096, 2130969014, 2130969040, 2130969310, 2130969311, 2130969693};
    public static final int[] attrsLl = {
            2130969684, 2130969685, 2130969689, 2130969690};
    public static final int[] attrsLm = {
            2130969306, 2130969307, 2130969308};
    public static final int[] attrsLq = {
            };
    public static final int[] attrsLr = {
            16843033, 2130969674, 2130969837, 2130969838};
    public static final int[] attrsLs = {
            16843074, 2130969832, 2130969833, 2130969834};
    /**
     * The id at index 0 here, 16842804, also leads attrsLu, attrsLm0, attrsJ7, attrsO7 and
     * attrsD3, because it is the smallest id in each of them.
     */
    public static final int[] attrsLt = {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] attrsLu = {
            16842804, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968995, 2130968996,
            2130968997, 2130968998, 2130969000, 2130969001, 2130969002, 2130969003, 2130969018, 2130969072,
            2130969108, 2130969117, 2130969232, 2130969313, 2130969749, 2130969805};
    /**
     * An array of more than a hundred ids that mostly climb in steps of one, but not always.
     * 2130968594 is left out between 2130968593 and 2130968595, so that id cannot be read through
     * this array; attrsP3 holds it instead.
     */
    public static final int[] attrsLv = {
            16842839, 16842926, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586,
            2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968595,
            2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603,
            2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611,
            2130968612, 2130968613, 2130968617, 2130968660, 2130968661, 2130968662, 2130968663, 2130968678,
            2130968724, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968756, 2130968757,
            2130968783, 2130968794, 2130968849, 2130968850, 2130968851, 2130968853, 2130968854, 2130968855,
            2130968856, 2130968874, 2130968876, 2130968887, 2130968932, 2130968975, 2130968976, 2130968977,
            2130968981, 2130968986, 2130969007, 2130969008, 2130969011, 2130969012, 2130969013, 2130969145,
            2130969165, 2130969316, 2130969317, 2130969318, 2130969319, 2130969322, 2130969323, 2130969324,
            2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969514, 2130969515,
            2130969516, 2130969556, 2130969558, 2130969574, 2130969576, 2130969577, 2130969578, 2130969603,
            2130969604, 2130969605, 2130969606, 2130969665, 2130969666, 2130969715, 2130969772, 2130969774,
            2130969775, 2130969776, 2130969778, 2130969779, 2130969780, 2130969781, 2130969793, 2130969794,
            2130969856, 2130969857, 2130969859, 2130969860, 2130969896, 2130969910, 2130969911, 2130969912,
            2130969913, 2130969914, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919};
    public static final int[] attrsLw = {
            2130968687, 2130968697, 2130968698, 2130968700, 2130968701, 2130968702, 2130969147, 2130969148,
            2130969417, 2130969495, 2130969894, 2130969895};
    public static final int[] attrsJ = {
            16843065, 2130969137, 2130969173, 2130969429, 2130969642, 2130969644, 2130969868, 2130969871,
            2130969876};
    public static final int[] attrsK = {
            2130968695, 2130969014, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063,
            2130969064, 2130969140, 2130969425, 2130969488, 2130969507, 2130969509, 2130969510, 2130969588};
    /**
     * Two ids; 16843072 is at index 0 here, index 1 in attrsLk0 and index 5 in attrsO7.
     */
    public static final int[] attrsL = {
            16843072, 2130969190};
    public static final int[] attrsM = {
            16843039, 16843040, 16843840, 2130968695, 2130968709, 2130968710, 2130968711, 2130968712,
            2130968713, 2130968715, 2130968716, 2130968717, 2130969126, 2130969369, 2130969370, 2130969371,
            2130969507, 2130969509, 2130969510, 2130969513, 2130969610, 2130969618};
    public static final int[] attrsLi0 = {
            2130968664};
    public static final int[] attrsLj0 = {
            2130969573, 2130969641};
    /**
     * It starts with 16843071 and 16843072, the id of attrsLc and the first id of attrsL. It then
     * takes five of the seven ids from 2130968923 to 2130968929 that attrsLi5 holds in full. So
     * 2130968926 is at index 10 here but at index 3 in attrsLi5.
     */
    public static final int[] attrsLk0 = {
            16843071, 16843072, 2130968760, 2130968761, 2130968762, 2130968764, 2130968765, 2130968766,
            2130968923, 2130968924, 2130968926, 2130968927, 2130968929};
    public static final int[] attrsLl0 = {
            16843016, 2130968780, 2130968781, 2130968782};
    /**
     * The ids rise from first to last, and obtainStyledAttributes expects its attribute array
     * sorted ascending. A new id must therefore go at its sorted place, which moves every later
     * entry up by one. For example, inserting before position 7 here would make an index of 7 read
     * the new id, and the id that was at 7 would then need index 8.
     */
    public static final int[] attrsLm0 = {
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968786, 2130968787,
            2130968791, 2130968792, 2130968795, 2130968796, 2130968797, 2130968799, 2130968800, 2130968801,
            2130968802, 2130968803, 2130968804, 2130968805, 2130968810, 2130968811, 2130968812, 2130968814,
            2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130969029,
            2130969138, 2130969152, 2130969156, 2130969590, 2130969610, 2130969618, 2130969646, 2130969795,
            2130969811};
    public static final int[] attrsLc1 = {
            2130968785, 2130968806, 2130968807, 2130968808, 2130969607, 2130969656, 2130969657};
    public static final int[] attrsLd1 = {
            2130969174, 2130969176, 2130969177};
    public static final int[] attrsLe1 = {
            2130968825, 2130968828};
    public static final int[] attrsLh1 = {
            2130968826, 2130969400, 2130969608};
    public static final int[] attrsLl1 = {
            2130968840, 2130968841, 2130968842, 2130968930, 2130969042, 2130969043, 2130969044, 2130969045,
            2130969046, 2130969047, 2130969048, 2130969049, 2130969057, 2130969119, 2130969420, 2130969598,
            2130969600, 2130969694, 2130969839, 2130969841, 2130969842, 2130969849, 2130969852, 2130969855};
    public static final int[] attrsLm1 = {
            2130969244, 2130969245};
    public static final int[] attrsLn1 = {
            16843173, 16843551, 16844359, 2130968665, 2130969228};
    public static final int[] attrsLo1 = {
            16843015, 2130968748, 2130968758, 2130968759};
    public static final int[] attrsLp1 = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968668, 2130968669,
            2130968704, 2130968705, 2130968706, 2130968779, 2130968912, 2130968913, 2130968994, 2130969088,
            2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096,
            2130969097, 2130969098, 2130969099, 2130969100, 2130969102, 2130969103, 2130969104, 2130969105,
            2130969106, 2130969128, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251,
            2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259,
            2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
            2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
            2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
            2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
            2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
            2130969301, 2130969304, 2130969309, 2130969479, 2130969480, 2130969522, 2130969530, 2130969554,
            2130969568, 2130969569, 2130969570, 2130969879, 2130969881, 2130969883, 2130969901};
    public static final int[] attrsLq1 = {
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968704, 2130968705, 2130968706,
            2130968779, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968909, 2130968912,
            2130968913, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094,
            2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969102, 2130969103,
            2130969104, 2130969105, 2130969106, 2130969128, 2130969236, 2130969246, 2130969247, 2130969248,
            2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
            2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264,
            2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272,
            2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
            2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
            2130969289, 2130969290, 2130969291, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297,
            2130969298, 2130969299, 2130969300, 2130969301, 2130969304, 2130969305, 2130969309};
    public static final int[] attrsLr1 = {
            2130968915, 2130969534};
    public static final int[] attrsLs1 = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968668, 2130968669, 2130968704, 2130968705, 2130968706, 2130968779, 2130968908, 2130968912,
            2130968913, 2130968974, 2130968994, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092,
            2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100,
            2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969128, 2130969246, 2130969247,
            2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
            2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
            2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272,
            2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
            2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969288, 2130969289,
            2130969290, 2130969291, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
            2130969299, 2130969300, 2130969301, 2130969304, 2130969309, 2130969479, 2130969480, 2130969522,
            2130969530, 2130969554, 2130969570, 2130969881, 2130969883};
    public static final int[] attrsLt1 = {
            2130969217, 2130969692};
    public static final int[] attrsLu1 = {
            16842931, 2130969241, 2130969242, 2130969243, 2130969292, 2130969302, 2130969303};
    public static final int[] attrsLv1 = {
            2130968676, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968962,
            2130968963, 2130968964, 2130969427};
    public static final int[] attrsLw1 = {
            2130968674, 2130968675, 2130968703, 2130968848, 2130968999, 2130969125, 2130969664, 2130969817};
    /**
     * A one-id array, so reading 2130969014 takes index 0 here. The same id recurs across the
     * class at other positions: 1 in attrsK and attrsY3, 3 in attrsLk, 6 in attrsLl5, 8 in
     * attrsLa4 and 12 in attrsLa.
     */
    public static final int[] attrsLx1 = {
            2130969014};
    public static final int[] attrsLy1 = {
            2130968839, 2130969014, 2130969050, 2130969138, 2130969646, 2130969650};
    public static final int[] attrsLz1 = {
            2130968707, 2130968708};
    /**
     * It holds 17 ids. 2130969014 is at index 4, after four smaller ids, and 2130969610 and
     * 2130969618 are at indices 13 and 14.
     */
    public static final int[] attrsC1 = {
            16842766, 2130968695, 2130968696, 2130968721, 2130969014, 2130969029, 2130969065, 2130969066,
            2130969138, 2130969149, 2130969419, 2130969565, 2130969590, 2130969610, 2130969618, 2130969646,
            2130969891};
    public static final int[] attrsD1 = {
            2130968707};
    public static final int[] attrsF1 = {
            2130969207, 2130969314};
    /**
     * Seven consecutive ids, so index i reads 2130969109 + i: index 0 gives 2130969109 and index 6
     * gives 2130969115.
     */
    public static final int[] attrsG1 = {
            2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115};
    public static final int[] attrsH1 = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969107, 2130969116, 2130969117, 2130969118,
            2130969888};
    public static final int[] attrsI1 = {
            16843017, 16843264, 2130969120};
    public static final int[] attrsM1 = {
            16842755, 16842960, 16842961};
    /**
     * This is attrsM1 with its middle id removed, so 16842961 is at index 1 here but at index 2 in
     * attrsM1.
     */
    public static final int[] attrsN1 = {
            16842755, 16842961};
    public static final int[] attrsO1 = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] attrsP1 = {
            16843173, 16844052};
    public static final int[] attrsQ1 = {
            2130968667, 2130968718, 2130968742, 2130968931, 2130968952, 2130969166, 2130969167, 2130969168,
            2130969169, 2130969505, 2130969592, 2130969593, 2130969595, 2130969903};
    public static final int[] attrsR1 = {
            2130969369, 2130969370, 2130969371, 2130969507, 2130969509, 2130969510, 2130969513};
    /**
     * It contains 16843552 and 16843553, which attrsT1 and attrsV1 leave out, so 16843554 is at
     * index 3 here but at index 1 in those two.
     */
    public static final int[] attrsS1 = {
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968954, 2130969122, 2130969479, 2130969481, 2130969879, 2130969881,
            2130969883};
    /**
     * It matches attrsV1 through index 15. From index 16 on, this array reads 2130969905 to
     * 2130969909 while attrsV1 reads 2130969904 to 2130969908, so the same index past 15 gives ids
     * one apart.
     */
    public static final int[] attrsT1 = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968954, 2130969122, 2130969479, 2130969481, 2130969881, 2130969883, 2130969905,
            2130969906, 2130969907, 2130969908, 2130969909};
    public static final int[] attrsU1 = {
            2130968954, 2130968994, 2130969122, 2130969215, 2130969481, 2130969522, 2130969524, 2130969525,
            2130969526, 2130969527, 2130969658, 2130969881};
    public static final int[] attrsV1 = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968954, 2130969122, 2130969479, 2130969481, 2130969881, 2130969883, 2130969904,
            2130969905, 2130969906, 2130969907, 2130969908};
    public static final int[] attrsW1 = {
            2130969122, 2130969481, 2130969482, 2130969483, 2130969497, 2130969499, 2130969500, 2130969885,
            2130969886, 2130969887, 2130969898, 2130969899, 2130969900};
    public static final int[] attrsX1 = {
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968704, 2130968705, 2130968706, 2130968779, 2130968912, 2130968913, 2130969128, 2130969246,
            2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254,
            2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
            2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
            2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278,
            2130969279, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
            2130969288, 2130969289, 2130969290, 2130969291, 2130969293, 2130969294, 2130969295, 2130969296,
            2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969304, 2130969309, 2130969418,
            2130969422, 2130969428, 2130969432};
    public static final int[] attrsY1 = {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968979, 2130968984, 2130969423, 2130969645};
    public static final int[] attrsZ1 = {
            16842931, 16842996, 16842997, 16843137};
    public static final int[] attrsLa2 = {
            2130969171, 2130969175};
    public static final int[] attrsLb2 = {
            16843436, 16843437};
    public static final int[] attrsLc2 = {
            2130968688, 2130968689, 2130968690, 2130968691};
    /**
     * Six consecutive ids, with index i reading 2130969372 + i, so index 5 gives 2130969377.
     */
    public static final int[] attrsLd2 = {
            2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377};
    public static final int[] attrsLe2 = {
            16843296, 16843916, 2130969651, 2130969652, 2130969653, 2130969654};
    public static final int[] attrsLl2 = {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968695, 2130968696, 2130968939,
            2130969014, 2130969151, 2130969153, 2130969154, 2130969155, 2130969157, 2130969158, 2130969590,
            2130969610, 2130969618, 2130969695, 2130969696, 2130969854};
    public static final int[] attrsG2 = {
            2130968784, 2130969607, 2130969657};
    public static final int[] attrsK2 = {
            16843277, 2130968965, 2130968966, 2130968967, 2130968968, 2130969494, 2130969575, 2130969924,
            2130969925, 2130969926};
    public static final int[] attrsT2 = {
            16843191, 16843192, 16843193, 16843194, 2130969188, 2130969200, 2130969201, 2130969208,
            2130969209, 2130969213};
    public static final int[] attrsLe3 = {
            16843237, 2130968763, 2130968786, 2130968788, 2130968789, 2130968790, 2130968791, 2130969590,
            2130969610, 2130969618, 2130969686, 2130969695, 2130969696};
    /**
     * 2130968758 is at index 5 here, but at index 2 in attrsLo1 and index 0 in attrsLs3, even
     * though all three arrays begin with ids at or below it.
     */
    public static final int[] attrsLf3 = {
            16843015, 2130968748, 2130968750, 2130968752, 2130968753, 2130968758, 2130968778, 2130968793,
            2130969030, 2130969036, 2130969892};
    public static final int[] attrsLq3 = {
            2130969687, 2130969688};
    public static final int[] attrsLr3 = {
            2130968980, 2130968982, 2130968983, 2130968985, 2130969233};
    public static final int[] attrsLs3 = {
            2130968758, 2130969892};
    /**
     * Just two ids, which appear side by side in many arrays at other positions. They are at
     * indices 7 and 8 in attrsLi5, 8 and 9 in attrsLl5, 13 and 14 in attrsC1, and 0 and 1 here.
     */
    public static final int[] attrsLv3 = {
            2130969610, 2130969618};
    public static final int[] attrsLy3 = {
            2130969820, 2130969821, 2130969822, 2130969872, 2130969873, 2130969874};
    /**
     * It differs from attrsD3 only at index 0, so indices 1 and 2 read the same ids, 16844159 and
     * 2130969313, from either array.
     */
    public static final int[] attrsLz3 = {
            16843958, 16844159, 2130969313};
    public static final int[] attrsD3 = {
            16842804, 16844159, 2130969313};
    public static final int[] attrsH3 = {
            2130968827, 2130969216};
    public static final int[] attrsI3 = {
            2130969344, 2130969346, 2130969488, 2130969704, 2130969840};
    public static final int[] attrsO3 = {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] attrsP3 = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968594, 2130968614, 2130968616, 2130968666, 2130968916,
            2130969157, 2130969158, 2130969496, 2130969643, 2130969862};
    public static final int[] attrsQ3 = {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969564, 2130969697};
    public static final int[] attrsR3 = {
            2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438};
    public static final int[] attrsS3 = {
            2130968668, 2130968669, 2130968994, 2130969478, 2130969480, 2130969522, 2130969568, 2130969569,
            2130969570, 2130969881};
    public static final int[] attrsT3 = {
            2130969498, 2130969501};
    public static final int[] attrsU3 = {
            2130968672, 2130968953, 2130969236, 2130969439, 2130969479, 2130969647};
    public static final int[] attrsV3 = {
            2130968969, 2130969237};
    public static final int[] attrsW3 = {
            2130969746, 2130969747, 2130969748};
    public static final int[] attrsX3 = {
            16843093, 16843097, 16843173, 2130969368, 2130969610};
    public static final int[] attrsY3 = {
            2130968695, 2130969014, 2130969186, 2130969187, 2130969192, 2130969193, 2130969197, 2130969198,
            2130969199, 2130969211, 2130969212, 2130969213, 2130969231, 2130969424};
    public static final int[] attrsZ3 = {
            2130969131, 2130969195, 2130969426, 2130969507, 2130969513};
    /**
     * Thirty-five ids. 16842931 is at index 0, as in attrsLb, and 2130969014 is at index 8.
     */
    public static final int[] attrsLa4 = {
            16842931, 16842964, 16842973, 16843039, 2130968726, 2130968982, 2130968983, 2130969005,
            2130969014, 2130969131, 2130969187, 2130969189, 2130969191, 2130969192, 2130969193, 2130969194,
            2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206,
            2130969210, 2130969213, 2130969214, 2130969424, 2130969610, 2130969618, 2130969698, 2130969699,
            2130969700, 2130969701, 2130969863};
    public static final int[] attrsI4 = {
            2130968824, 2130969745};
    public static final int[] attrsJ4 = {
            2130968677, 2130968991, 2130968992, 2130968993, 2130969312, 2130969414, 2130969421, 2130969484,
            2130969492, 2130969503, 2130969591, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673,
            2130969864, 2130969865, 2130969866};
    public static final int[] attrsK4 = {
            16843126, 16843465, 2130969504};
    public static final int[] attrsL4 = {
            2130969683};
    public static final int[] attrsM4 = {
            16842972, 16843551, 2130969280, 2130969479, 2130969901};
    /**
     * One id, 2130969400, read at index 0 here but at index 1 in attrsLh1.
     */
    public static final int[] attrsN4 = {
            2130969400};
    public static final int[] attrsP4 = {
            2130969430, 2130969893};
    public static final int[] attrsQ4 = {
            2130969506, 2130969512};
    public static final int[] attrsR4 = {
            16842948, 16842987, 16842993, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071,
            2130969239, 2130969589, 2130969663, 2130969675};
    public static final int[] attrsS4 = {
            2130969180};
    public static final int[] attrsU4 = {
            2130968714};
    public static final int[] attrsW4 = {
            16842970, 16843039, 16843296, 16843364, 2130968829, 2130968907, 2130968970, 2130969127,
            2130969159, 2130969234, 2130969571, 2130969572, 2130969601, 2130969602, 2130969702, 2130969712,
            2130969902};
    /**
     * Ten ids that climb by one except for a missing 2130968939, which attrsLl2 holds instead. So
     * index 4 reads 2130968938 and index 5 reads 2130968940.
     */
    public static final int[] attrsX4 = {
            2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968940, 2130968941, 2130968942,
            2130968943, 2130968944};
    /**
     * All seven ids from 2130968923 to 2130968929 sit in order at indices 0 to 6, so index i there
     * reads 2130968923 + i. Four larger ids follow at indices 7 to 10.
     */
    public static final int[] attrsLi5 = {
            2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130969610,
            2130969618, 2130969695, 2130969696};
    public static final int[] attrsLj5 = {
            16842766, 16842788, 16843078, 16843486, 16843487, 2130969129, 2130969130, 2130969229, 2130969230,
            2130969818, 2130969819, 2130969823, 2130969824, 2130969825, 2130969829, 2130969830, 2130969831,
            2130969835, 2130969868, 2130969869, 2130969870, 2130969875};
    public static final int[] attrsLk5 = {
            2130969660, 2130969661, 2130969662};
    public static final int[] attrsLl5 = {
            16843039, 2130968615, 2130968670, 2130968692, 2130968695, 2130968696, 2130969014, 2130969415,
            2130969610, 2130969618};
    public static final int[] attrsLw5 = {
            16842930, 16843126, 16843131, 16843362, 2130969557};
    public static final int[] attrsLx5 = {
            16842960, 2130968914};
    public static final int[] attrsLy5 = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * One id, so only index 0 applies here; the same id is at index 1 in attrsLi and index 0 in
     * attrsLj.
     */
    public static final int[] attrsLz5 = {
            16843161};
    public static final int[] attrsA5 = {
            2130968971};
    public static final int[] attrsB5 = {
            16843044, 16843045, 16843074, 2130969648, 2130969668, 2130969713, 2130969714, 2130969716,
            2130969826, 2130969827, 2130969828, 2130969867, 2130969877, 2130969878};
    public static final int[] attrsC5 = {
            2130969892};
    public static final int[] attrsD5 = {
            16842754, 16842994, 16843087};
    /**
     * Twenty-six ids: indices 0 to 21 read 2130969717 to 2130969738 one by one. Then 2130969739
     * and 2130969741 are skipped, so index 22 reads 2130969740 and index 23 reads 2130969742.
     */
    public static final int[] attrsE5 = {
            2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969724,
            2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969730, 2130969731, 2130969732,
            2130969733, 2130969734, 2130969735, 2130969736, 2130969737, 2130969738, 2130969740, 2130969742,
            2130969743, 2130969744};
    public static final int[] attrsLf6 = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969108, 2130969117, 2130969749, 2130969805};
    public static final int[] attrsLt6 = {
            2130969800};
    /**
     * Sixty-seven ids, indices 0 to 66, so its last index equals indexI7. 2130969610 and
     * 2130969618 fall at indices 57 and 58.
     */
    public static final int[] attrsLv6 = {
            16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968731, 2130968732,
            2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740,
            2130968741, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130969020,
            2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969031, 2130969032, 2130969033,
            2130969034, 2130969035, 2130969037, 2130969038, 2130969041, 2130969133, 2130969134, 2130969135,
            2130969136, 2130969141, 2130969142, 2130969143, 2130969144, 2130969517, 2130969518, 2130969519,
            2130969520, 2130969521, 2130969531, 2130969532, 2130969533, 2130969561, 2130969562, 2130969563,
            2130969610, 2130969618, 2130969677, 2130969678, 2130969679, 2130969680, 2130969681, 2130969709,
            2130969710, 2130969711};
    /**
     * Three ids, so any index above 2 is out of range. 16842804 leads it, as in attrsLt.
     */
    public static final int[] attrsJ7 = {
            16842804, 2130969027, 2130969028};
    public static final int[] attrsN7 = {
            16842927, 16843072, 2130968749, 2130968837, 2130968838, 2130968917, 2130968918, 2130968919,
            2130968920, 2130968921, 2130968922, 2130969343, 2130969345, 2130969416, 2130969424, 2130969486,
            2130969487, 2130969557, 2130969703, 2130969705, 2130969706, 2130969839, 2130969843, 2130969844,
            2130969845, 2130969846, 2130969847, 2130969848, 2130969850, 2130969851};
    public static final int[] attrsO7 = {
            16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968695};
    public static final int[] attrsP7 = {
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969879};
    public static final int[] attrsQ7 = {
            16842960, 2130968685, 2130968910, 2130968911, 2130969009, 2130969237, 2130969476, 2130969522,
            2130969676, 2130969880, 2130969882};
    public static final int[] attrsR7 = {
            2130968914, 2130969584, 2130969585, 2130969586, 2130969587};
    public static final int[] attrsS7 = {
            16842752, 16842970, 2130969508, 2130969511, 2130969816};
    public static final int[] attrsT7 = {
            16842964, 2130968695, 2130968696};
    /**
     * A single id, 16842948, which also leads attrsLp1, attrsLq1, attrsLs1, attrsX1 and attrsR4
     * but sits at index 1 in attrsY1.
     */
    public static final int[] attrsU7 = {
            16842948};
    /**
     * 16842960 is at index 0 here and in attrsLi, attrsLx5 and attrsQ7. It is at index 1 in
     * attrsM1 and attrsO3 and at index 2 in attrsP3, so reading it from any of these needs that
     * array's own position.
     */
    public static final int[] attrsV7 = {
            16842960, 16842994, 16842995};
}

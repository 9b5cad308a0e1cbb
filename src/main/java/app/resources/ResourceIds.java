/*
 * Stores two kinds of shared static data: int index fields holding small non-negative positions,
 * and int arrays whose entries are large id values kept in ascending order. Code reads an id by
 * indexing one of the arrays with one of the index fields, but nothing in this class ties a given
 * index field to a given array, so each pairing has to be checked against that array's length. The
 * class is abstract and every member is static, so the data is reached through the class name and
 * never through an instance. No field is final, so all of it is mutable global state: any caller
 * can reassign or overwrite it, and every other reader sees the change.
 */
package app.resources;

/**
 * Attribute id arrays and the index constants that point into them.
 */
@SuppressWarnings("ALL")
public abstract class ResourceIds {

	/**
	 * None of these index fields is final, so they are not compile-time constants. The compiler
	 * does not copy their values into callers, each read fetches the current value at run time,
	 * and they cannot be used as case labels in a switch statement. Across the class the values
	 * run from 0 to 74.
	 */
	public static int attrA    = 10;
	public static int attrB    = 11;
	public static int attrC    = 12;
	public static int attrD    = 13;
	public static int attrE    = 14;
	public static int attrF    = 15;
	public static int attrG    = 16;
	public static int attrH    = 17;
	public static int attrI    = 18;
	public static int attrJ    = 19;
	public static int attrK    = 20;
	public static int attrL    = 21;
	public static int attrM    = 22;
	public static int attrN    = 23;
	public static int attrO    = 24;
	public static int attrP    = 25;
	public static int attrQ    = 26;
	public static int attrR    = 27;
	/**
	 * The values restart at 1 here. Index values are not unique: attrT, attra5, attrc, attrn and
	 * several others all hold 1. A field's number alone therefore does not identify the field, and
	 * two fields with equal values cannot be told apart by value.
	 */
	public static int attrT    = 1;
	public static int attrU    = 2;
	public static int attrV    = 3;
	public static int attrW    = 4;
	public static int attrX    = 5;
	public static int attrY    = 6;
	public static int attrZ    = 7;
	public static int attra0   = 8;
	public static int attra1   = 13;
	public static int attra3   = 3;
	public static int attra4   = 9;
	public static int attra5   = 1;
	public static int attra6   = 9;
	public static int attra7   = 4;
	public static int attra8   = 23;
	/**
	 * From here the fields ending in 9 rise by one per letter: 45, 46, 47 and on. An index of 45
	 * is in range only for an array with at least 46 entries. Among the arrays below, only
	 * attrIdsg8, with 75 entries, is that long.
	 */
	public static int attra9   = 45;
	/**
	 * An index of 0 addresses the first entry and is valid for every array in the class, because
	 * none of them is empty. For the one-entry arrays, such as attrIdsu2, attrIdsB6 or attrIdsy7,
	 * it is the only valid index.
	 */
	public static int attrb    = 0;
	public static int attrb0   = 9;
	public static int attrb1   = 14;
	public static int attrb3   = 4;
	public static int attrb5   = 2;
	public static int attrb6   = 10;
	public static int attrb7   = 5;
	public static int attrb8   = 24;
	public static int attrb9   = 46;
	public static int attrc    = 1;
	public static int attrc0   = 10;
	public static int attrc1   = 15;
	public static int attrc2   = 0;
	public static int attrc3   = 5;
	public static int attrc4   = 0;
	public static int attrc5   = 3;
	public static int attrc6   = 11;
	public static int attrc7   = 6;
	public static int attrc8   = 25;
	public static int attrc9   = 47;
	public static int attrd    = 2;
	public static int attrd0   = 11;
	public static int attrd1   = 16;
	public static int attrd2   = 1;
	public static int attrd3   = 6;
	public static int attrd4   = 1;
	public static int attrd5   = 4;
	public static int attrd6   = 12;
	public static int attrd7   = 9;
	public static int attrd8   = 26;
	public static int attrd9   = 48;
	public static int attre    = 3;
	public static int attre0   = 12;
	public static int attre1   = 17;
	public static int attre3   = 7;
	public static int attre4   = 2;
	public static int attre6   = 13;
	public static int attre7   = 10;
	public static int attre9   = 49;
	public static int attrf    = 4;
	public static int attrf0   = 13;
	public static int attrf1   = 18;
	public static int attrf2   = 0;
	public static int attrf3   = 8;
	public static int attrf4   = 3;
	public static int attrf5   = 0;
	public static int attrf6   = 14;
	/**
	 * The fields ending in 8 do not form one run. After attrd8 at 26 they restart at 0 here and
	 * climb again to 44 at attrZ8. A field's suffix therefore gives no bound on its value, and
	 * each field has to be checked on its own.
	 */
	public static int attrf8   = 0;
	public static int attrf9   = 50;
	public static int attrg    = 5;
	public static int attrg0   = 14;
	public static int attrg1   = 19;
	public static int attrg2   = 1;
	public static int attrg3   = 9;
	public static int attrg4   = 4;
	public static int attrg5   = 1;
	public static int attrg6   = 15;
	public static int attrg7   = 2;
	public static int attrg9   = 51;
	public static int attrh    = 6;
	public static int attrh0   = 15;
	public static int attrh1   = 20;
	public static int attrh2   = 2;
	public static int attrh3   = 10;
	public static int attrh4   = 5;
	public static int attrh5   = 2;
	public static int attrh6   = 16;
	public static int attrh7   = 3;
	public static int attrh8   = 0;
	public static int attrh9   = 52;
	public static int attri    = 7;
	public static int attri1   = 21;
	public static int attri2   = 3;
	public static int attri3   = 11;
	public static int attri4   = 6;
	public static int attri5   = 3;
	public static int attri6   = 17;
	public static int attri7   = 4;
	public static int attri8   = 1;
	public static int attri9   = 53;
	public static int attrj    = 8;
	public static int attrj1   = 22;
	public static int attrj2   = 4;
	public static int attrj3   = 12;
	public static int attrj4   = 7;
	public static int attrj5   = 4;
	public static int attrj6   = 18;
	public static int attrj7   = 5;
	public static int attrj8   = 2;
	public static int attrj9   = 54;
	public static int attrk0   = 0;
	public static int attrk1   = 23;
	public static int attrk2   = 5;
	public static int attrk3   = 13;
	public static int attrk4   = 11;
	public static int attrk5   = 5;
	public static int attrk6   = 19;
	public static int attrk7   = 6;
	public static int attrk8   = 3;
	public static int attrk9   = 55;
	public static int attrl0   = 2;
	public static int attrl1   = 24;
	public static int attrl2   = 6;
	public static int attrl3   = 14;
	public static int attrl4   = 12;
	public static int attrl5   = 6;
	public static int attrl6   = 20;
	public static int attrl8   = 4;
	public static int attrl9   = 56;
	public static int attrm    = 0;
	public static int attrm1   = 25;
	public static int attrm2   = 7;
	public static int attrm3   = 15;
	public static int attrm5   = 7;
	public static int attrm6   = 21;
	public static int attrm8   = 5;
	public static int attrm9   = 57;
	public static int attrn    = 1;
	public static int attrn0   = 0;
	public static int attrn1   = 26;
	public static int attrn2   = 8;
	public static int attrn3   = 16;
	public static int attrn4   = 0;
	public static int attrn5   = 8;
	public static int attrn6   = 22;
	public static int attrn8   = 6;
	public static int attrn9   = 58;
	public static int attro    = 2;
	public static int attro0   = 1;
	public static int attro1   = 27;
	public static int attro2   = 9;
	public static int attro3   = 17;
	public static int attro4   = 1;
	public static int attro5   = 9;
	public static int attro6   = 23;
	public static int attro7   = 0;
	public static int attro8   = 7;
	public static int attro9   = 59;
	public static int attrp0   = 2;
	public static int attrp1   = 28;
	public static int attrp2   = 10;
	public static int attrp3   = 18;
	public static int attrp4   = 2;
	public static int attrp5   = 10;
	public static int attrp6   = 24;
	public static int attrp7   = 1;
	public static int attrp8   = 8;
	public static int attrp9   = 60;
	public static int attrq    = 0;
	public static int attrq0   = 3;
	public static int attrq1   = 29;
	public static int attrq2   = 11;
	public static int attrq3   = 19;
	public static int attrq4   = 3;
	public static int attrq5   = 11;
	public static int attrq6   = 25;
	public static int attrq7   = 2;
	public static int attrq8   = 9;
	public static int attrq9   = 61;
	public static int attrr    = 1;
	public static int attrr0   = 4;
	public static int attrr1   = 30;
	public static int attrr2   = 12;
	public static int attrr3   = 21;
	public static int attrr4   = 4;
	public static int attrr6   = 26;
	public static int attrr7   = 3;
	public static int attrr8   = 10;
	public static int attrr9   = 62;
	public static int attrs    = 2;
	public static int attrs0   = 5;
	public static int attrs1   = 31;
	public static int attrs2   = 15;
	public static int attrs3   = 22;
	public static int attrs4   = 6;
	public static int attrs5   = 0;
	public static int attrs6   = 27;
	public static int attrs7   = 4;
	public static int attrs8   = 11;
	/**
	 * attrr9 holds 62 and attrs9 holds 65, and the sequence continues 66, 67 from here. Values are
	 * not consecutive across every pair of neighbours, so a new index field cannot be derived from
	 * the fields beside it and must be set to its exact position.
	 */
	public static int attrs9   = 65;
	public static int attrt    = 3;
	public static int attrt0   = 6;
	public static int attrt1   = 32;
	public static int attrt2   = 16;
	public static int attrt3   = 23;
	public static int attrt4   = 7;
	public static int attrt5   = 1;
	public static int attrt6   = 28;
	public static int attrt7   = 5;
	public static int attrt8   = 12;
	public static int attrt9   = 66;
	public static int attru    = 4;
	public static int attru0   = 7;
	public static int attru1   = 33;
	public static int attru4   = 8;
	public static int attru5   = 2;
	public static int attru6   = 29;
	public static int attru7   = 6;
	public static int attru8   = 13;
	public static int attru9   = 67;
	public static int attrv    = 5;
	public static int attrv0   = 8;
	public static int attrv1   = 34;
	public static int attrv2   = 0;
	public static int attrv3   = 0;
	public static int attrv4   = 9;
	public static int attrv5   = 3;
	public static int attrv6   = 32;
	public static int attrv7   = 7;
	public static int attrv8   = 14;
	public static int attrv9   = 68;
	public static int attrw    = 6;
	public static int attrw0   = 9;
	public static int attrw1   = 35;
	public static int attrw3   = 1;
	public static int attrw4   = 10;
	public static int attrw5   = 4;
	public static int attrw6   = 33;
	public static int attrw7   = 8;
	public static int attrw8   = 15;
	public static int attrw9   = 69;
	public static int attrx    = 7;
	public static int attrx0   = 10;
	public static int attrx1   = 36;
	public static int attrx3   = 2;
	public static int attrx5   = 5;
	public static int attrx6   = 34;
	public static int attrx7   = 9;
	public static int attrx8   = 16;
	public static int attrx9   = 70;
	public static int attry    = 8;
	public static int attry0   = 11;
	public static int attry1   = 37;
	public static int attry2   = 0;
	public static int attry3   = 3;
	public static int attry5   = 6;
	public static int attry6   = 35;
	public static int attry8   = 17;
	public static int attry9   = 71;
	public static int attrz    = 9;
	public static int attrz0   = 12;
	public static int attrz1   = 39;
	public static int attrz2   = 1;
	public static int attrz3   = 4;
	public static int attrz4   = 0;
	public static int attrz5   = 7;
	public static int attrz6   = 36;
	public static int attrz7   = 0;
	public static int attrz8   = 18;
	public static int attrz9   = 72;
	public static int attrA0   = 13;
	public static int attrA1   = 40;
	public static int attrA3   = 5;
	public static int attrA4   = 1;
	public static int attrA5   = 8;
	public static int attrA6   = 37;
	public static int attrA8   = 19;
	public static int attrA9   = 73;
	public static int attrB0   = 14;
	public static int attrB1   = 41;
	public static int attrB2   = 0;
	public static int attrB4   = 2;
	public static int attrB5   = 9;
	public static int attrB8   = 20;
	/**
	 * 74 is the largest index value in the class. Only attrIdsg8, with 75 entries, has a position
	 * that high; its last entry there is 2130970019. Against any other array here this value would
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public static int attrB9   = 74;
	public static int attrC0   = 15;
	public static int attrC2   = 1;
	public static int attrC3   = 0;
	public static int attrC4   = 3;
	public static int attrC5   = 10;
	public static int attrC6   = 0;
	public static int attrC8   = 21;
	public static int attrD0   = 16;
	public static int attrD1   = 0;
	public static int attrD2   = 2;
	public static int attrD3   = 2;
	public static int attrD5   = 11;
	public static int attrD7   = 0;
	public static int attrD8   = 22;
	/**
	 * After 74 the fields ending in 9 drop back to 0, 1 and 2 (attrD9, attrE9, attrF9), so index
	 * values are not ordered by field name.
	 */
	public static int attrD9   = 0;
	public static int attrE0   = 17;
	public static int attrE1   = 1;
	public static int attrE3   = 4;
	public static int attrE4   = 0;
	public static int attrE5   = 12;
	public static int attrE7   = 1;
	public static int attrE8   = 23;
	public static int attrE9   = 1;
	public static int attrF0   = 18;
	public static int attrF1   = 2;
	public static int attrF3   = 7;
	public static int attrF4   = 1;
	public static int attrF5   = 13;
	public static int attrF6   = 0;
	public static int attrF7   = 2;
	public static int attrF8   = 24;
	public static int attrF9   = 2;
	public static int attrG0   = 19;
	public static int attrG1   = 3;
	public static int attrG2   = 0;
	public static int attrG5   = 14;
	public static int attrG7   = 3;
	public static int attrG8   = 25;
	public static int attrH0   = 20;
	public static int attrH1   = 4;
	public static int attrH2   = 1;
	public static int attrH3   = 1;
	public static int attrH4   = 0;
	public static int attrH5   = 15;
	public static int attrH6   = 0;
	public static int attrH7   = 4;
	public static int attrH8   = 26;
	public static int attrI0   = 21;
	public static int attrI1   = 5;
	public static int attrI2   = 2;
	public static int attrI3   = 2;
	public static int attrI4   = 1;
	public static int attrI5   = 16;
	public static int attrI7   = 5;
	public static int attrI8   = 27;
	public static int attrJ0   = 22;
	public static int attrJ1   = 6;
	public static int attrJ2   = 3;
	public static int attrJ3   = 3;
	public static int attrJ5   = 17;
	public static int attrJ7   = 6;
	public static int attrJ8   = 28;
	public static int attrK0   = 24;
	public static int attrK2   = 4;
	public static int attrK3   = 4;
	public static int attrK4   = 0;
	public static int attrK5   = 18;
	public static int attrK7   = 7;
	public static int attrK8   = 29;
	public static int attrL1   = 0;
	public static int attrL3   = 5;
	public static int attrL4   = 1;
	public static int attrL5   = 19;
	public static int attrL6   = 0;
	public static int attrL7   = 8;
	public static int attrL8   = 30;
	public static int attrM0   = 0;
	public static int attrM1   = 1;
	public static int attrM3   = 7;
	public static int attrM5   = 20;
	public static int attrM6   = 1;
	public static int attrM7   = 9;
	public static int attrM8   = 31;
	public static int attrN1   = 2;
	public static int attrN3   = 8;
	public static int attrN5   = 21;
	public static int attrN6   = 2;
	public static int attrN7   = 10;
	public static int attrN8   = 32;
	public static int attrO0   = 0;
	public static int attrO1   = 3;
	public static int attrO3   = 9;
	public static int attrO4   = 0;
	public static int attrO5   = 22;
	public static int attrO6   = 3;
	public static int attrO7   = 11;
	public static int attrO8   = 33;
	public static int attrP0   = 1;
	public static int attrP1   = 4;
	public static int attrP2   = 0;
	public static int attrP3   = 10;
	public static int attrP4   = 1;
	public static int attrP5   = 23;
	public static int attrP6   = 4;
	public static int attrP7   = 12;
	public static int attrP8   = 34;
	public static int attrQ0   = 3;
	public static int attrQ2   = 1;
	public static int attrQ4   = 2;
	public static int attrQ6   = 5;
	public static int attrQ7   = 13;
	public static int attrQ8   = 35;
	public static int attrR0   = 4;
	public static int attrR1   = 0;
	public static int attrR2   = 2;
	public static int attrR3   = 0;
	public static int attrR4   = 3;
	public static int attrR6   = 6;
	public static int attrR7   = 14;
	public static int attrR8   = 36;
	public static int attrS0   = 5;
	public static int attrS1   = 1;
	public static int attrS2   = 3;
	public static int attrS3   = 1;
	public static int attrS4   = 4;
	public static int attrS5   = 1;
	public static int attrS6   = 7;
	public static int attrS7   = 15;
	public static int attrS8   = 37;
	public static int attrT0   = 6;
	public static int attrT2   = 4;
	public static int attrT3   = 2;
	public static int attrT5   = 2;
	public static int attrT6   = 8;
	public static int attrT7   = 16;
	public static int attrT8   = 38;
	public static int attrU0   = 7;
	public static int attrU1   = 0;
	public static int attrU2   = 5;
	public static int attrU3   = 3;
	public static int attrU4   = 0;
	public static int attrU5   = 3;
	public static int attrU6   = 9;
	public static int attrU7   = 17;
	public static int attrU8   = 39;
	public static int attrV0   = 8;
	public static int attrV1   = 1;
	public static int attrV2   = 6;
	public static int attrV3   = 4;
	public static int attrV4   = 1;
	public static int attrV5   = 4;
	public static int attrV7   = 18;
	public static int attrV8   = 40;
	public static int attrW0   = 9;
	public static int attrW1   = 2;
	public static int attrW3   = 5;
	public static int attrW4   = 2;
	public static int attrW5   = 5;
	public static int attrW6   = 0;
	public static int attrW7   = 19;
	public static int attrW8   = 41;
	public static int attrX0   = 10;
	public static int attrX2   = 0;
	public static int attrX3   = 6;
	public static int attrX5   = 6;
	public static int attrX6   = 1;
	public static int attrX7   = 20;
	public static int attrX8   = 42;
	public static int attrY0   = 11;
	public static int attrY2   = 1;
	public static int attrY3   = 7;
	public static int attrY5   = 7;
	public static int attrY6   = 2;
	public static int attrY7   = 21;
	public static int attrY8   = 43;
	public static int attrZ0   = 12;
	public static int attrZ2   = 2;
	public static int attrZ3   = 8;
	public static int attrZ4   = 0;
	public static int attrZ5   = 8;
	public static int attrZ6   = 3;
	public static int attrZ7   = 22;
	/**
	 * The fields ending in 8 reach 44 here. An index of 44 needs an array of at least 45 entries,
	 * and among the arrays below that again leaves only attrIdsg8.
	 */
	public static int attrZ8   = 44;

	/**
	 * Every array in the class is in strictly ascending order, with no value repeated inside one
	 * array, so Arrays.binarySearch can locate an id's position. Inserting a value out of order
	 * would make such a search return a wrong or negative result. attrIdsA has 9 entries, so its
	 * valid indices are 0 to 8. attrIdsA[1] is 16843919 and attrIdsA[8] is 2130969997, while
	 * attrIdsA[9] would throw ArrayIndexOutOfBoundsException.
	 */
	public static int[] attrIdsA = {16842964, 16843919, 16844096, 2130969105, 2130969144, 2130969485, 2130969486, 2130969487, 2130969997};
	/**
	 * Four entries, indices 0 to 3. Index fields holding 4 or more, such as attrW or attrb3, would
	 * be out of range for this array.
	 */
	public static int[] attrIdsK = {2130969988, 2130969989, 2130969993, 2130969994};
	public static int[] attrIdsL = {2130969480, 2130969481, 2130969482};
	/**
	 * 28 entries, indices 0 to 27. attrIdsP[19] is 2130969301, the first value after the dense run
	 * that ends with 2130968700 at index 18. attrIdsP[27] is 2130970267.
	 */
	public static int[] attrIdsP = {2130968659, 2130968672, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130969301, 2130969302, 2130969393, 2130969608, 2130969613, 2130969707, 2130969709, 2130970266, 2130970267};
	/**
	 * 16 entries, indices 0 to 15. Its first value, 16843065, is the only one below the 2.13
	 * billion band, so any index from 1 upward reads a value from that upper band.
	 */
	public static int[] attrIdsS = {16843065, 2130969284, 2130969328, 2130969331, 2130969336, 2130969625, 2130969914, 2130969916, 2130970213, 2130970216, 2130970233, 2130970277, 2130970283, 2130970285, 2130970286, 2130970287};
	/**
	 * The id 2130969105 occurs in several arrays at different positions: index 3 in attrIdsA,
	 * index 2 here and index 1 in attrIdsa2. A position worked out for one array must not be
	 * reused for another, even when the two arrays share a value.
	 */
	public static int[] attrIdsI0 = {2130968622, 2130968681, 2130969105, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969288, 2130969619, 2130969697, 2130969725, 2130969727, 2130969728, 2130969823};
	public static int[] attrIdsJ0 = {16843072, 2130968951, 2130969351, 2130969865, 2130969876};
	/**
	 * 25 entries, indices 0 to 24. attrIdsM0[0] is 16843039 and attrIdsM0[24] is 2130969909.
	 */
	public static int[] attrIdsM0 = {16843039, 16843040, 16843840, 2130968681, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968716, 2130968717, 2130968718, 2130968719, 2130969260, 2130969539, 2130969540, 2130969541, 2130969725, 2130969727, 2130969728, 2130969732, 2130969865, 2130969876, 2130969909};
	public static int[] attrIdsL0 = {2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797};
	/**
	 * 42 entries, indices 0 to 41; this is the second longest array after attrIdsg8. Like most
	 * arrays here it holds two bands of values: seven near 16.8 million, followed by the rest
	 * above 2.13 billion. The ascending order keeps the smaller band first.
	 */
	public static int[] attrIdsN0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968808, 2130968809, 2130968813, 2130968814, 2130968817, 2130968818, 2130968819, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968832, 2130968833, 2130968834, 2130968836, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130969127, 2130969285, 2130969306, 2130969312, 2130969832, 2130969865, 2130969876, 2130969922, 2130970129, 2130970144};
	public static int[] attrIdsC1 = {2130968807, 2130968828, 2130968829, 2130968830, 2130969862, 2130969949, 2130969951};
	public static int[] attrIdsK1 = {2130969327, 2130969330, 2130969332, 2130969334, 2130969335};
	/**
	 * Two entries: an index of 0 reads 2130968857 and an index of 1 reads 2130968860. Any index
	 * field holding 2 or more, such as attrU or attrd, would throw if used with this array.
	 */
	public static int[] attrIdsQ1 = {2130968857, 2130968860};
	public static int[] attrIdsT1 = {2130968858, 2130969580, 2130969863};
	/**
	 * 33 entries, indices 0 to 32; attrIdsX1[32] is 2130970198.
	 */
	public static int[] attrIdsX1 = {2130968873, 2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130968992, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969177, 2130969250, 2130969612, 2130969840, 2130969842, 2130969998, 2130970009, 2130970011, 2130970181, 2130970183, 2130970184, 2130970191, 2130970192, 2130970195, 2130970198};
	public static int[] attrIdsY1 = {2130969410, 2130969411};
	public static int[] attrIdsZ1 = {2130968681, 2130969725, 2130969732};
	public static int[] attrIdsa2 = {2130968872, 2130969105, 2130969167, 2130969168, 2130969285, 2130969922, 2130969938};
	public static int[] attrIdsb2 = {2130968707, 2130968708};
	public static int[] attrIdse2 = {16842766, 2130968681, 2130968682, 2130968723, 2130969105, 2130969127, 2130969185, 2130969186, 2130969285, 2130969303, 2130969610, 2130969791, 2130969832, 2130969865, 2130969876, 2130969922, 2130970258};
	/**
	 * One entry, 2130968707, which is also attrIdsb2[0]. Each array initializer creates its own
	 * array object, so writing into one of these arrays does not change the other.
	 */
	public static int[] attrIdsu2 = {2130968707};
	public static int[] attrIdsw2 = {2130968681, 2130969537, 2130969539, 2130969540, 2130969541};
	public static int[] attrIdsx2 = {2130969298, 2130969490};
	public static int[] attrIdsA2 = {16843017, 16843264, 2130969252};
	public static int[] attrIdsE2 = {2130969537, 2130969539, 2130969540, 2130969541, 2130969725, 2130969727, 2130969728, 2130969730, 2130969732};
	public static int[] attrIdsF2 = {2130969326, 2130969333, 2130970229, 2130970231, 2130970232};
	public static int[] attrIdsL2 = {2130968959, 2130968960, 2130968975, 2130969331, 2130969335};
	public static int[] attrIdsM2 = {2130968674, 2130968675, 2130968676, 2130968677, 2130968681};
	public static int[] attrIdsN2 = {2130969549, 2130969550, 2130969551, 2130969552, 2130969553, 2130969554};
	public static int[] attrIdsO2 = {16843296, 16843916, 2130969095, 2130969944, 2130969945, 2130969946, 2130969947};
	/**
	 * 24 entries, indices 0 to 23. Seven framework-band values come first, followed by seventeen
	 * values above 2.13 billion.
	 */
	public static int[] attrIdsW2 = {16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968681, 2130968682, 2130969003, 2130969105, 2130969304, 2130969307, 2130969309, 2130969310, 2130969313, 2130969314, 2130969717, 2130969832, 2130969865, 2130969876, 2130970000, 2130970001, 2130970197};
	public static int[] attrIdsu3 = {16842766, 16843027, 2130968758, 2130969339, 2130969865, 2130969876};
	public static int[] attrIdsB3 = {16842766, 16843027, 2130968806, 2130969339, 2130969862, 2130969865, 2130969876, 2130969951};
	public static int[] attrIdsG3 = {16843277, 2130968681, 2130969036, 2130969037, 2130969038, 2130969039, 2130969704, 2130969810, 2130970302, 2130970303, 2130970304};
	public static int[] attrIdsQ3 = {16843191, 16843192, 16843193, 16843194, 2130969348, 2130969362, 2130969363, 2130969370, 2130969371, 2130969376};
	public static int[] attrIdsb4 = {16843237, 2130968778, 2130968808, 2130968810, 2130968811, 2130968812, 2130968813, 2130969832, 2130969865, 2130969876, 2130969990, 2130970000, 2130970001};
	public static int[] attrIdsm4 = {16843015, 2130968749, 2130968752, 2130968754, 2130968755, 2130968762, 2130968798, 2130968815, 2130969132, 2130969139, 2130970260};
	public static int[] attrIdsx4 = {2130969991, 2130969992};
	public static int[] attrIdsy4 = {2130969067, 2130969072, 2130969073, 2130969075, 2130969395};
	public static int[] attrIdsD4 = {2130968762, 2130970260};
	/**
	 * This pair, 2130969865 followed by 2130969876, also appears side by side and in the same
	 * order in many larger arrays, such as attrIdsM0 (indices 22 and 23), attrIdsN0 and attrIdse2.
	 * It sits at a different position in each of them.
	 */
	public static int[] attrIdsG4 = {2130969865, 2130969876};
	public static int[] attrIdsJ4 = {2130969033, 2130969999};
	public static int[] attrIdsM4 = {2130970154, 2130970155, 2130970156, 2130970157, 2130970218, 2130970219, 2130970220};
	public static int[] attrIdsN4 = {16843958, 16844144, 16844159, 2130969248, 2130969489};
	/**
	 * All three values reappear in attrIdsN4, but at other positions: 16844159 is at index 2 there
	 * instead of 1, and 2130969489 is at index 4 instead of 2. Shared values do not mean shared
	 * positions.
	 */
	public static int[] attrIdsT4 = {16842804, 16844159, 2130969489};
	public static int[] attrIdsX4 = {2130968681, 2130968859, 2130969382};
	public static int[] attrIdsY4 = {2130969510, 2130969512, 2130969697, 2130970010, 2130970182};
	public static int[] attrIdse5 = {16843093, 16843097, 16843173, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969152, 2130969166, 2130969538, 2130969865};
	/**
	 * 24 entries, indices 0 to 23. Every value here lies above 2.13 billion; it starts at
	 * 2130968616 and ends at 2130969618.
	 */
	public static int[] attrIdsr5 = {2130968616, 2130968681, 2130969105, 2130969299, 2130969300, 2130969308, 2130969346, 2130969347, 2130969349, 2130969352, 2130969354, 2130969355, 2130969359, 2130969360, 2130969361, 2130969373, 2130969374, 2130969375, 2130969376, 2130969386, 2130969387, 2130969392, 2130969616, 2130969618};
	public static int[] attrIdsQ5 = {2130968871, 2130968984, 2130969144, 2130969151, 2130969153, 2130969154, 2130969277, 2130969278, 2130969357, 2130969369, 2130969620, 2130969725, 2130969730, 2130969732, 2130969844, 2130969865, 2130969876, 2130970007};
	/**
	 * 38 entries, indices 0 to 37. An index of 38 or more, such as the 45 and upward held by the
	 * fields ending in 9, is out of range here.
	 */
	public static int[] attrIdsR5 = {16842931, 16842964, 16842973, 16843039, 2130968726, 2130969072, 2130969073, 2130969093, 2130969105, 2130969124, 2130969277, 2130969347, 2130969350, 2130969353, 2130969354, 2130969355, 2130969356, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969372, 2130969374, 2130969376, 2130969377, 2130969618, 2130969865, 2130969876, 2130969984, 2130970003, 2130970004, 2130970005, 2130970006, 2130970207};
	/**
	 * Single-entry arrays such as this one accept only index 0. Writing attrIdsB6[0] changes the
	 * value for all code reading this array object. Reassigning the field to a new array changes
	 * what later reads see, but code already holding the old reference keeps reading the old
	 * array.
	 */
	public static int[] attrIdsB6 = {2130969580};
	public static int[] attrIdsD6 = {2130969626, 2130970265};
	public static int[] attrIdsE6 = {2130969340};
	public static int[] attrIdsG6 = {2130968715};
	public static int[] attrIdsI6 = {16842804, 16843039, 16843087, 16843088, 2130968681, 2130969041, 2130969044, 2130969105, 2130969251, 2130969286, 2130969485, 2130969486, 2130969697, 2130970000, 2130970001, 2130970126, 2130970180};
	/**
	 * 29 entries, indices 0 to 28. attrIdsJ6[0] is 16842804 and attrIdsJ6[28] is 2130970274.
	 */
	public static int[] attrIdsJ6 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968645, 2130968646, 2130968662, 2130968670, 2130968681, 2130968861, 2130968949, 2130969043, 2130969261, 2130969277, 2130969286, 2130969315, 2130969402, 2130969806, 2130969807, 2130969850, 2130969851, 2130969852, 2130970008, 2130970020, 2130970259, 2130970274};
	public static int[] attrIdsK6 = {2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008};
	public static int[] attrIdsV6 = {2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130969865, 2130969876, 2130970000, 2130970001};
	public static int[] attrIdsf7 = {16843039, 16843040, 16843840, 2130968681, 2130968709, 2130968997, 2130969865, 2130969876};
	/**
	 * 41 entries, indices 0 to 40; its last value is 2130970232.
	 */
	public static int[] attrIdsl7 = {16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968799, 2130969275, 2130969276, 2130969385, 2130969388, 2130969627, 2130970151, 2130970152, 2130970153, 2130970158, 2130970159, 2130970160, 2130970164, 2130970165, 2130970166, 2130970167, 2130970168, 2130970172, 2130970173, 2130970174, 2130970175, 2130970213, 2130970214, 2130970215, 2130970217, 2130970221, 2130970222, 2130970223, 2130970224, 2130970225, 2130970226, 2130970227, 2130970228, 2130970230, 2130970232};
	public static int[] attrIdsm7 = {2130969954, 2130969955, 2130969956};
	public static int[] attrIdsn7 = {16843039, 2130968614, 2130968648, 2130968678, 2130968681, 2130968682, 2130969105, 2130969606, 2130969865, 2130969876};
	public static int[] attrIdsy7 = {2130970290};
	public static int[] attrIdsA7 = {2130970260};
	public static int[] attrIdsB7 = {16842754, 16842994, 16843087};
	/**
	 * 27 entries, indices 0 to 26. Its first 22 entries are the consecutive values 2130970033 to
	 * 2130970054, so at indices 0 to 21 the value equals 2130970033 plus the index. Index 22 holds
	 * 2130970056, so that offset does not hold for the rest of the array.
	 */
	public static int[] attrIdsC7 = {2130970033, 2130970034, 2130970035, 2130970036, 2130970037, 2130970038, 2130970039, 2130970040, 2130970041, 2130970042, 2130970043, 2130970044, 2130970045, 2130970046, 2130970047, 2130970048, 2130970049, 2130970050, 2130970051, 2130970052, 2130970053, 2130970054, 2130970056, 2130970057, 2130970059, 2130970060, 2130970061};
	public static int[] attrIdse8 = {2130970134};
	/**
	 * 75 entries, indices 0 to 74, the longest array in the class. It is the only array that every
	 * index field in the class stays within, up to attrB9 at 74.
	 */
	public static int[] attrIdsg8 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969019, 2130969020, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969120, 2130969121, 2130969122, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969140, 2130969141, 2130969150, 2130969280, 2130969281, 2130969282, 2130969283, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969736, 2130969737, 2130969738, 2130969739, 2130969740, 2130969758, 2130969759, 2130969760, 2130969787, 2130969788, 2130969789, 2130969865, 2130969876, 2130969976, 2130969977, 2130969978, 2130969979, 2130969980, 2130969982, 2130969983, 2130970017, 2130970018, 2130970019};
	/**
	 * Three entries, indices 0 to 2; the single framework-band value 16842804 comes first.
	 */
	public static int[] attrIdsC9 = {16842804, 2130969125, 2130969126};
	/**
	 * 9 entries, indices 0 to 8. Like attrIdsN0, attrIdsI6, attrIdsJ6, attrIdsT4 and attrIdsC9, it
	 * starts with 16842804, and its last value, 2130969921, sits at index 8.
	 */
	public static int[] attrIdsG9 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968681, 2130969921};
}

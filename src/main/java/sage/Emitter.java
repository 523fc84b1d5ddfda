/*
 * Declares callbacks that each take a node or parent node with extra data: a name and scope entry,
 * a value, a text range with a long and a char, or an array; two of them take an int flags
 * argument.
 */
package sage;

public interface Emitter {
   // Single-bit flags; the MASK_ values combine several of them.
   int FLAG_1 = 1;
   int FLAG_2 = 2;
   int MASK_1_2 = 3;
   int FLAG_4 = 4;
   int FLAG_8 = 8;
   int MASK_4_8 = 12;
   int FLAG_16 = 16;
   int FLAG_32 = 32;
   int FLAG_64 = 64;
   int FLAG_128 = 128;
   int FLAG_256 = 256;
   int FLAG_512 = 512;
   int FLAG_1024 = 1024;
   int FLAG_2048 = 2048;
   int FLAG_4096 = 4096;
   /**
    * 8176 is 16+32+…+4096, every flag from FLAG_16 through FLAG_4096.
    */
   int MASK_16_TO_4096 = 8176;
   int FLAG_8192 = 8192;
   int FLAG_16384 = 16384;
   int FLAG_32768 = 32768;
   /**
    * 4738 is 2+128+512+4096, so it covers FLAG_2, FLAG_128, FLAG_512 and FLAG_4096.
    */
   int MASK_2_128_512_4096 = 4738;

   void emitNamed(int flags, String name, Node node, Scope.Entry entry);

   void emitNew(Node node);

   void emitTry(Node node);

   void emitValue(int flags, ParentNode parent, Node node, Object value);

   void emitRange(ParentNode parent, String text, long value, int start, int end, char ch);

   void emitPair(ParentNode parent, Node node);

   void emitArray(Node node, Object[] values, ParentNode parent);
}

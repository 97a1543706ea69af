/*
 * Lite protocol-buffer message with four repeated fields: two string lists and two message lists
 * whose element types are ScoreEntry and WeightEntry. Each field starts as a shared empty list.
 * Each addAll helper first swaps in a mutable copy when the current list is not mutable and then
 * appends, and each clear helper points the field back at the shared empty list. dynamicMethod
 * answers the runtime's requests for new instances, builders, schema info, the default instance
 * and a lazily created parser.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PageConfig2 extends GeneratedMessageLite {
   /**
    * Built in the static block and registered with GeneratedMessageLite; newBuilder and
    * dynamicMethod hand out this one instance.
    */
   private static final PageConfig2 DEFAULT_INSTANCE;
   /**
    * Volatile, so a thread that reads a non-null parser also sees it fully constructed, which the
    * double-checked creation in dynamicMethod relies on.
    */
   private static volatile MessageParser PARSER;
   private StringList names;
   private StringList labels;
   private MutableObjectList scores;
   private MutableObjectList weights;

    public PageConfig2() {
      // All four fields start on shared empty instances; the addAll helpers copy before writing
      // whenever the list is not mutable.
      StringList emptyList = EmptyStringList.EMPTY_LIST;
      this.names = emptyList;
      this.labels = emptyList;
      this.scores = MutableObjectArrayList.EMPTY_LIST;
      this.weights = MutableObjectArrayList.EMPTY_LIST;
   }

    public static void clearNames(PageConfig2 message) {
      // getClass works as a null check: a null message throws NullPointerException before the
      // field is touched.
      message.getClass();
      StringList emptyList = EmptyStringList.EMPTY_LIST;
      message.names = emptyList;
   }

    public static void addAllScores(PageConfig2 message, ArrayList values) {
      MutableObjectList current = message.scores;
      // Copy on write: a list that is not mutable, such as the shared empty one, is replaced by a
      // mutable copy, so no append ever goes into a non-mutable list.
      if (!((MutableListBase) current).mutable) {
         message.scores = GeneratedMessageLite.mutableCopy(current);
      }

      ListHelper.addAll(values, message.scores);
   }

    public static void addAllLabels(PageConfig2 message, List values) {
      StringList current = message.labels;
      // Labels and names keep the copied list in a local, while scores and weights read the field
      // again; either way the values land in the list the message now holds.
      StringList target = current;
      if (!((MutableListBase) current).mutable) {
         target = GeneratedMessageLite.mutableCopy(current);
         message.labels = target;
      }

      ListHelper.addAll(values, target);
   }

    public static PageConfig2 getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

    public static PageConfig2Builder newBuilder() {
      return (PageConfig2Builder) DEFAULT_INSTANCE.createBuilder();
   }

    public static void resetWeights(PageConfig2 message) {
      message.getClass();
      message.weights = MutableObjectArrayList.EMPTY_LIST;
   }

    public static void clearScores(PageConfig2 message) {
      message.getClass();
      message.scores = MutableObjectArrayList.EMPTY_LIST;
   }

    public static void clearLabels(PageConfig2 message) {
      message.getClass();
      StringList emptyList = EmptyStringList.EMPTY_LIST;
      message.labels = emptyList;
   }

    public static void addAllWeights(PageConfig2 message, List values) {
      MutableObjectList current = message.weights;
      if (!((MutableListBase) current).mutable) {
         message.weights = GeneratedMessageLite.mutableCopy(current);
      }

      ListHelper.addAll(values, message.weights);
   }

    public static void addAllNames(PageConfig2 message, List values) {
      StringList current = message.names;
      StringList target = current;
      if (!((MutableListBase) current).mutable) {
         target = GeneratedMessageLite.mutableCopy(current);
         message.names = target;
      }

      ListHelper.addAll(values, target);
   }

   public final int getNamesCount() {
      return this.names.size();
   }

   public final int getScoresCount() {
      return this.scores.size();
   }

   /**
    * Returns the field itself, so once an addAll helper swaps in a copy, a reference returned
    * earlier no longer reflects the message.
    */
   public final MutableObjectList getScores() {
      return this.scores;
   }

   public final int getLabelsCount() {
      return this.labels.size();
   }

   public final List getLabelsList() {
      return this.labels;
   }

   public final int getWeightsCount() {
      return this.weights.size();
   }

   public final MutableObjectList getWeights() {
      return this.weights;
   }

   public final List getNamesList() {
      return this.names;
   }

   // Generated-message operations selected by index.
   @Override
   public final Object dynamicMethod(int method) {
      // method is a 1-based index into ProtoMethodMap.methodMap, and the mapped value picks the
      // operation; any unmapped value throws UnsupportedOperationException.
      switch (ProtoMethodMap.methodMap[method - 1]) {
         case 1:
            return new PageConfig2();
         case 2:
            return new PageConfig2Builder(DEFAULT_INSTANCE);
         case 3:
            // Schema info for the runtime; the two classes name the element types of the two
            // message lists.
            return new MessageInfo(
                    DEFAULT_INSTANCE,
                    "",
                    new Object[]{"", "", "", ScoreEntry.class, "", WeightEntry.class}
            );
         case 4:
            return DEFAULT_INSTANCE;
         case 5:
            // Double-checked locking: the first read skips the lock once a parser exists, and the
            // second read inside the lock stops two threads from each creating one.
            MessageParser parser = PARSER;
            if (parser == null) {
               synchronized (PageConfig2.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new MessageFactory(28);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         case 6:
            return (byte) 1;
         case 7:
            return null;
         default:
            throw new UnsupportedOperationException();
      }
   }

   static {
      // The default instance is built and registered when the class loads, before any builder or
      // parser can be requested.
      PageConfig2 instance = new PageConfig2();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(PageConfig2.class, instance);
   }
}

/*
 * Immutable value object holding a required payload, a priority and optional product context, with
 * value-based equality. The constructor rejects only a null payload. The code and eventContext
 * slots are fixed to null: toString prints them as null, equals ignores them and hashCode mixes in
 * zero for them.
 */
package unnamed;

public final class Event {

  public final Object payload;

  @Override
  public String toString() {
    return "Event{"
        + "code=null"
        + ", payload="
        + payload
        + ", priority="
        + priority
        + ", productData="
        + productData
        + ", eventContext="
        + null
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Event) {
      Event that = (Event) o;
      return this.payload.equals(that.payload)
          && this.priority.equals(that.priority)
          && (this.productData == null
              ? that.productData == null
              : this.productData.equals(that.productData));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // The code slot is always null, so it adds 0 after the multiply, keeping its position in the
    // hash mix without changing the result.
    h$ ^= (null == null) ? 0 : 0;
    h$ *= 1000003;
    h$ ^= payload.hashCode();
    h$ *= 1000003;
    h$ ^= priority.hashCode();
    h$ *= 1000003;
    h$ ^= (productData == null) ? 0 : productData.hashCode();
    h$ *= 1000003;
    h$ ^= (null == null) ? 0 : 0;
    return h$;
  }

  public Event(Object payload, Priority priority, EventContext productData) {
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    this.payload = payload;
    this.priority = priority;
    this.productData = productData;
  }

  public final Priority priority;
  public final EventContext productData;
}

/*
 * Offers null-tolerant equality, varargs hashing and a builder that renders an object as its
 * simple class name followed by braced name=value pairs. toStringHelper creates the builder, add
 * appends entries in call order, and toString joins them with commas, so add("id", 7).add("name",
 * null) on a Foo prints Foo{id=7, name=null}.
 */
package app.objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ObjectHelper {
  /**
   * True when both are null or are the same reference; otherwise defers to first.equals, so a null
   * first with a non-null second gives false.
   */
  public static boolean equal(Object first, Object second) {
    return (first == second || (first != null && first.equals(second)));
  }
  
  /**
   * Hashes the varargs array element by element; called with no arguments it hashes an empty array
   * and returns 1.
   */
  public static int hashCode(Object... values) {
    return Arrays.hashCode(values);
  }
  
  public static ToStringHelper toStringHelper(Object instance) {
    return new ToStringHelper(instance);
  }
  
  public static final class ToStringHelper {
    private final Object instance;
    
    private final List<String> valueStrings;
    
    private ToStringHelper(Object instance) {
      this.instance = com.google.android.gms.common.internal.a_2.d(instance);
      this.valueStrings = new ArrayList<>();
    }
    
    public final ToStringHelper add(String name, Object value) {
      name = com.google.android.gms.common.internal.a_2.d(name);
      String valueString = String.valueOf(value);
      // The capacity fits the name, the equals sign and the value exactly, so the builder never
      // has to grow.
      StringBuilder stringBuilder = new StringBuilder(String.valueOf(name).length() + 1 + valueString.length());
      stringBuilder.append(name);
      stringBuilder.append("=");
      stringBuilder.append(valueString);
      this.valueStrings.add(stringBuilder.toString());
      return this;
    }
    
    public final String toString() {
      StringBuilder stringBuilder = new StringBuilder(100);
      // An anonymous class has an empty simple name, so its output would start directly with the
      // brace.
      stringBuilder.append(this.instance.getClass().getSimpleName());
      stringBuilder.append('{');
      int size = this.valueStrings.size();
      for (int index = 0; index < size; index++) {
        stringBuilder.append(this.valueStrings.get(index));
        if (index < size - 1)
          stringBuilder.append(", "); 
      } 
      stringBuilder.append('}');
      return stringBuilder.toString();
    }
  }
}

package app.objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers for null-safe equality, hashing and compact toString output.
 */
public final class ObjectHelper {
  /**
   * True when both are null or are the same object; a null first argument never equals a non-null
   * second.
   */
  public static boolean equal(Object paramObject1, Object paramObject2) {
    return (paramObject1 == paramObject2 || (paramObject1 != null && paramObject1.equals(paramObject2)));
  }
  
  /**
   * Order-sensitive, so (a, b) and (b, a) usually differ; a single Object[] argument is spread
   * into the varargs, not hashed as one element.
   */
  public static int hashCode(Object... paramVarArgs) {
    return Arrays.hashCode(paramVarArgs);
  }
  
  public static ToStringHelper toStringHelper(Object paramObject) {
    return new ToStringHelper(paramObject);
  }
  
  public static final class ToStringHelper {
    private final Object instance;
    
    private final List<String> valueStrings;
    
    private ToStringHelper(Object param1Object) {
      this.instance = com.google.android.gms.common.internal.a_2.d(param1Object);
      this.valueStrings = new ArrayList<>();
    }
    
    public final ToStringHelper add(String param1String, Object param1Object) {
      param1String = com.google.android.gms.common.internal.a_2.d(param1String);
      String str = String.valueOf(param1Object);
      StringBuilder stringBuilder = new StringBuilder(String.valueOf(param1String).length() + 1 + str.length());
      stringBuilder.append(param1String);
      stringBuilder.append("=");
      stringBuilder.append(str);
      this.valueStrings.add(stringBuilder.toString());
      return this;
    }
    
    /**
     * Builds "SimpleName{k1=v1, k2=v2}" in insertion order, for example "Foo{id=7, name=null}";
     * with no fields added it gives "Foo{}".
     */
    public final String toString() {
      StringBuilder stringBuilder = new StringBuilder(100);
      stringBuilder.append(this.instance.getClass().getSimpleName());
      stringBuilder.append('{');
      int i = this.valueStrings.size();
      for (int b = 0; b < i; b++) {
        stringBuilder.append(this.valueStrings.get(b));
        if (b < i - 1)
          stringBuilder.append(", "); 
      } 
      stringBuilder.append('}');
      return stringBuilder.toString();
    }
  }
}

/*
 * Checks three helpers: ConcatenatedFileInputStream reading several files as one stream,
 * ObjectHelper's equality, hashing and string-building rules, and that the extraction exceptions
 * can all be caught as BaseExtractionException. The TemporaryFolder rule owns every file the tests
 * write and deletes it after each test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.exceptions.BaseExtractionException;
import app.exceptions.ErrorCodeException;
import app.exceptions.ThrottledException;
import app.extraction.ConcatenatedFileInputStream;
import app.objects.ObjectHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpersTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Writes each string to its own new file, in argument order, then chains the files; an empty
   * string gives an empty file that the stream has to skip.
   */
  private ConcatenatedFileInputStream open(String... contents) throws IOException {
    List<File> files = new ArrayList<>();
    for (String content : contents) {
      File file = this.folder.newFile();
      Files.writeString(file.toPath(), content);
      files.add(file);
    }
    return new ConcatenatedFileInputStream(Collections.enumeration(files));
  }

  @Test
  public void concatenatedStreamReadsTheFilesAsOne() throws IOException {
    StringBuilder bytes = new StringBuilder();
    try (ConcatenatedFileInputStream in = open("ab", "", "cde")) {
      for (int b; (b = in.read()) != -1; )
        bytes.append((char) b);
    }
    assertEquals("abcde", bytes.toString());
    byte[] buffer = new byte[10];
    try (ConcatenatedFileInputStream in = open("ab", "", "cde")) {
      // A bulk read stops at the end of the current file: it gives 2 bytes from ab even though the
      // buffer holds 10, and the next call gives the 3 bytes of cde.
      assertEquals(2, in.read(buffer));
      assertEquals(3, in.read(buffer, 0, 10));
      assertEquals("cde", new String(buffer, 0, 3));
      assertEquals(-1, in.read(buffer));
    }
    ConcatenatedFileInputStream in = open("ab");
    // Offset 8 plus length 5 runs past the 10-byte buffer, so the call is refused.
    assertThrows(IndexOutOfBoundsException.class, () -> in.read(buffer, 8, 5));
    in.close();
    // After close, both read forms report end of stream rather than throwing.
    assertEquals(-1, in.read());
    assertEquals(-1, in.read(buffer));
  }

  static class Foo {}

  @Test
  public void objectHelperRules() {
    assertTrue(ObjectHelper.equal(null, null));
    assertFalse(ObjectHelper.equal(null, "a"));
    assertFalse(ObjectHelper.equal("a", null));
    assertTrue(ObjectHelper.equal("a", new String("a")));
    // Argument order counts in the hash, and varargs and an explicit array give the same value.
    assertNotEquals(ObjectHelper.hashCode("a", "b"), ObjectHelper.hashCode("b", "a"));
    assertEquals(ObjectHelper.hashCode("a", "b"), ObjectHelper.hashCode(new Object[] {"a", "b"}));
    assertEquals("Foo{id=7, name=null}", ObjectHelper.toStringHelper(new Foo()).add("id", 7).add("name", null).toString());
    assertEquals("Foo{}", ObjectHelper.toStringHelper(new Foo()).toString());
    // A null value prints as null, but a null object or a null name throws.
    assertThrows(NullPointerException.class, () -> ObjectHelper.toStringHelper(null));
    assertThrows(NullPointerException.class, () -> ObjectHelper.toStringHelper(new Foo()).add(null, 1));
  }

  @Test
  public void extractionExceptionsAreCaughtAsOne() {
    Throwable cause = new IOException("disk");
    try {
      throw new ErrorCodeException(7, "failed", cause);
    } catch (BaseExtractionException e) {
      assertEquals(7, ((ErrorCodeException) e).getErrorCode());
      assertEquals("failed", e.getMessage());
      assertSame(cause, e.getCause());
    }
    BaseExtractionException throttled = new ThrottledException(60L);
    assertEquals("Fetch was throttled.", throttled.getMessage());
  }
}

/*
 * Presents the files of an enumeration as one continuous byte stream, in enumeration order. The
 * constructor opens the first file, and each time the open file hits end of stream, openNextStream
 * closes it and opens the next. A null currentStream means every file is used up, so an empty
 * enumeration returns -1 on the first read. close releases only the file that is open at the time.
 */
package app.extraction;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Objects;

public final class ConcatenatedFileInputStream extends InputStream {
  private InputStream currentStream;
  
  private final Enumeration<File> files;
  
  public ConcatenatedFileInputStream(Enumeration<File> files) throws IOException {
    this.files = files;
    openNextStream();
  }
  
  final void openNextStream() throws IOException {
    InputStream inputStream = this.currentStream;
    if (inputStream != null)
      inputStream.close(); 
    if (this.files.hasMoreElements()) {
      inputStream = new FileInputStream(this.files.nextElement());
    } else {
      inputStream = null;
    } 
    this.currentStream = inputStream;
  }
  
  public final void close() throws IOException {
    super.close();
    InputStream inputStream = this.currentStream;
    if (inputStream != null) {
      inputStream.close();
      this.currentStream = null;
    } 
  }
  
  public final int read() throws IOException {
    while (true) {
      InputStream inputStream = this.currentStream;
      if (inputStream == null)
        return -1; 
      int value = inputStream.read();
      if (value == -1) {
        openNextStream();
        continue;
      } 
      return value;
    } 
  }
  
  /**
   * One call returns bytes from a single file and never spans a file boundary; a count of 0 or -1
   * moves on to the next file. Once every file is used up it returns -1 before the arguments are
   * checked.
   */
  public final int read(byte[] buffer, int offset, int length) throws IOException {
    if (this.currentStream == null)
      return -1; 
    Objects.requireNonNull(buffer);
    if (offset < 0 || length < 0 || length > buffer.length - offset)
      throw new IndexOutOfBoundsException(); 
    if (length == 0)
      return 0; 
    do {
      int count = this.currentStream.read(buffer, offset, length);
      if (count > 0)
        return count; 
      openNextStream();
    } while (this.currentStream != null);
    return -1;
  }
}

/*
 * Prints text with TextPrinter while another thread presses the Print or Cancel button of its
 * dialog, then looks for a new PDF in ~/PDF. The printed file is checked with the pdfinfo and
 * pdftotext commands: two pages, because the form feed starts a new page, and the text in order
 * with the tab shown as white space.
 */
package datarep.common;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Prints through the stand-in printer: cups-pdf, the default destination, writes each job as a PDF
 * into ~/PDF.
 */
class TextPrinterTest
{
  static final File output = new File(System.getProperty("user.home"), "PDF");

  static List<String> pdfs()
  {
    // list returns null when the folder does not exist yet, which counts here as no files.
    String[] names = output.list();
    return names == null ? List.of() : Arrays.asList(names);
  }

  static String run(String... command) throws Exception
  {
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    // Standard error is merged into the output, and the output is read to its end before waitFor
    // so the process cannot stall on a full pipe.
    String out = new String(process.getInputStream().readAllBytes());
    process.waitFor();
    return out;
  }

  @Test
  void printSendsTheTextPageByPage() throws Exception
  {
    List<String> before = pdfs();
    Gui.pressWhenShown(JButton.class, "Print");
    TextPrinter.print("First line\twith a tab\nSecond line\fOn page two");

    Gui.waitFor(() -> pdfs().size() > before.size());
    // A new file can appear before it is fully written, so the test pauses before reading it.
    Thread.sleep(1000);
    String pdf = pdfs().stream().filter(name -> !before.contains(name)).findFirst().get();
    String path = new File(output, pdf).getPath();
    assertTrue(run("pdfinfo", path).matches("(?s).*Pages:\\s+2\\s.*"));
    String text = run("pdftotext", "-layout", path, "-");
    // The second page opens with a form feed in the extracted text, and white space is allowed
    // between each letter of "On page two" because the extracted letters may come out spaced
    // apart.
    assertTrue(text.matches("(?s)\\s*First line\\s+with a tab\\s+Second line\\s+\\fO\\s*n\\s*p\\s*a\\s*g\\s*e\\s*t\\s*w\\s*o\\s*"), text);
  }

  @Test
  void aCancelledDialogPrintsNothing() throws Exception
  {
    List<String> before = pdfs();
    Gui.pressWhenShown(JButton.class, "Cancel");
    TextPrinter.print("Not printed");
    // The pause gives any print job time to produce a file before the list is compared.
    Thread.sleep(3000);
    assertEquals(before, pdfs());
  }
}

/*
 * Runs TemplateProcessor on the same template from a string and from a file, with a table whose
 * replacements would match keys again if they were scanned a second time. The expected text traces
 * each case: $A becomes Apple and that Apple is not turned into Pear, $O becomes $A and stays so,
 * and "you " grows into "you should be " only once. A last file written as UTF-8 checks that
 * non-ASCII letters come through.
 */
package datarep.common;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TemplateProcessorTest
{
  @TempDir
  File dir;

  @Test
  void eachKeyIsReplacedAndReplacementsAreNotReplacedAgain() throws Exception
  {
    Hashtable<String, String> table = new Hashtable<>();
    table.put("$A", "Apple");
    table.put("Apple", "Pear");
    table.put("$O", "$A");
    table.put("you ", "you should be ");
    String template = "$A and $As, $O; you $A you ";
    // $As shows a key matched inside a longer word, becoming Apples.
    String expected = "Apple and Apples, $A; you should be Apple you should be ";

    assertEquals(expected, new TemplateProcessor(template, table).getProcessedString());
    File file = new File(dir, "template.txt");
    Files.write(file.toPath(), template.getBytes());
    TemplateProcessor fromFile = new TemplateProcessor(file);
    fromFile.setReplacement(table);
    assertEquals(expected, fromFile.getProcessedString());

    Files.write(file.toPath(), "Grüße, $A".getBytes(StandardCharsets.UTF_8));
    assertEquals("Grüße, Apple", new TemplateProcessor(file, table).getProcessedString());
  }
}

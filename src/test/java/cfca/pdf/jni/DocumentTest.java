/*
 * Tests a native-backed PDF document wrapper. Each test starts with a two-page file already open,
 * then checks that a second open fails, page counting, error messages after close or on a bad
 * path, and how size settings change the rendered image width.
 */
package cfca.pdf.jni;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import javax.imageio.ImageIO;
import org.junit.*;

public class DocumentTest {
	
	private final Document document = new Document();
	
	@Before
	public void openTwoPages() throws Exception {
		document.openDocument("src/test/resources/two.pdf");
	}
	
	@Test
	public void opensCountsAndCloses() throws Exception {
		assertThrows(Exception.class, this::openTwoPages);
		assertEquals(2, document.getPageCount());
		document.closeDocument();
		// After close, the handle is no longer valid, so calls fail with this message.
		assertEquals("invalid document handle!", assertThrows(Exception.class, document::getPageCount).getMessage());
		assertEquals("jniOpenDocument() failed!", assertThrows(Exception.class, () -> document.openDocument("none")).getMessage());
		// A closed document can be opened again.
		openTwoPages();
	}
	
	@Test
	public void renders() throws Exception {
		document.setResolution(144);
		document.setRotation(90);
		document.setMaxWidth(160);
		document.setMaxHeight(300);
		// With the aspect ratio kept, the expected width of 150 stays under the 160 limit.
		assertEquals(150, ImageIO.read(new ByteArrayInputStream(document.renderPage(1))).getWidth());
		document.setMaintainAspectRatio(false);
		// Without the aspect ratio kept, the width fills the 160 limit.
		assertEquals(160, ImageIO.read(new ByteArrayInputStream(document.renderPage(1))).getWidth());
	}

}

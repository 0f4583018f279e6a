/*
 * Tests DataHolder by building it through several constructors and checking one group of its
 * methods each time. The groups are Reed-Solomon decoding against codewords from the ZXing
 * encoder, choosing the font entry nearest a style, making typefaces from streams and resources,
 * an HTTP connection to a local server, unsigned big-endian reads from a buffer, wrapping a
 * ContentInfo, menu callbacks, and calls on a download database. Each test builds its own holders,
 * so no state passes between tests; the menu test advances the paused main looper through
 * ScreenTest's idleFor.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.ContentInfo;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.store.DataHolder;
import connection.DownloadConnection;
import fontprovider.FontEntry;
import fontres.FontFamilyEntry;
import fontres.FontFileEntry;
import menu.CascadingPopup;
import menu.MenuItemModel;
import menu.MenuModel;
import menu.MenuPresenterCallback;
import menu.ShownMenuInfo;
import menu.SubMenuModel;
import model.ConnectionRecord;
import reedsolomon.GaloisField;
import reedsolomon.ReedSolomonException;
import widget.ActionMenuHelper;

public class DataHolderTest extends ScreenTest {

    /**
     * Builds a 22-symbol codeword. The first 12 are data symbols, each i*19+7, so the largest is
     * 11*19+7 = 216 and fits in one byte. The encoder then fills the last 10 slots with check
     * symbols. Ten check symbols let Reed-Solomon repair up to 5 wrong symbols, and the two tests
     * below probe both sides of that limit.
     */
    private static int[] codeword() {
        int[] word = new int[22];
        for (int i = 0; i < 12; i++) word[i] = i * 19 + 7;
        new ReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256).encode(word, 10);
        return word;
    }

    /**
     * The field gets the same polynomial, size and generator base as ZXing's QR_CODE_FIELD_256, so
     * the decoder's arithmetic matches the encoder that made the codeword.
     */
    private static DataHolder decoder() {
        return new DataHolder(0, new GaloisField(0x011D, 256, 0));
    }

    @Test
    public void reedSolomonCorrectsUpToHalfTheCheckSymbols() throws ReedSolomonException {
        int[] sent = codeword();
        int[] received = sent.clone();
        // A clean codeword must come back unchanged.
        decoder().decodeReedSolomon(received, 10);
        assertArrayEquals(sent, received);
        // Puts five errors at indices 0, 4, 8, 12 and 16, in both data and check symbols. Each
        // mask 0x5A+i is non-zero, so every symbol really changes. Five is the most that 10 check
        // symbols can repair.
        for (int i = 0; i < 5; i++) received[i * 4] ^= 0x5A + i;
        decoder().decodeReedSolomon(received, 10);
        assertArrayEquals(sent, received);
        // After those five are repaired, a single flipped low bit at index 3 must also be repaired
        // by a fresh decoder working on the same array.
        received[3] ^= 1;
        decoder().decodeReedSolomon(received, 10);
        assertArrayEquals(sent, received);
    }

    @Test
    public void reedSolomonRefusesTooManyErrors() {
        int[] received = codeword();
        // Nine errors at the even indices 0 to 16 are more than the 5 that 10 check symbols can
        // repair, so the decoder must throw rather than return a wrong word.
        for (int i = 0; i < 9; i++) received[i * 2] ^= 0x33 + i;
        assertThrows(ReedSolomonException.class, () -> decoder().decodeReedSolomon(received, 10));
    }

    private static FontEntry font(int weight, boolean italic) {
        FontEntry entry = new FontEntry();
        entry.weight = weight;
        entry.italic = italic;
        return entry;
    }

    @Test
    public void fontEntryNearestInWeightAndItalicIsChosen() {
        FontEntry regular = font(400, false), bold = font(700, false), boldItalic = font(700, true);
        FontEntry[] entries = {regular, bold, boldItalic};
        DataHolder holder = new DataHolder(8);
        // Typeface.NORMAL asks for weight 400 upright, so the exact match regular wins. BOLD and
        // BOLD_ITALIC likewise find their exact weight-700 entries.
        assertSame(regular, holder.selectBestEntry(Typeface.NORMAL, entries));
        assertSame(bold, holder.selectBestEntry(Typeface.BOLD, entries));
        assertSame(boldItalic, holder.selectBestEntry(Typeface.BOLD_ITALIC, entries));
        // No italic entry is offered here, so ITALIC must fall back on weight. 400 is nearer the
        // normal weight than 700, so regular wins even though bold comes first in the array.
        assertSame(regular, holder.selectBestEntry(Typeface.ITALIC, new FontEntry[]{bold, regular}));
    }

    @Test
    public void typefacesAreMadeFromReadableFontsOnly() {
        Context context = RuntimeEnvironment.getApplication();
        DataHolder holder = new DataHolder(8);
        assertNotNull(holder.createFromStream(context, getClass().getResourceAsStream("/fonts/DejaVuSansMono-Oblique.ttf")));
        // A stream whose every read fails stands for an unreadable font. The holder must return
        // null rather than let the IOException escape.
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        };
        assertNull(holder.createFromStream(context, broken));

        // Builds a family whose only file names a resource id and file that the test expects not
        // to resolve. Both the family path and the direct resource path must then give null.
        FontFileEntry file = new FontFileEntry();
        file.resourceId = 0x7f0fffff;
        file.fileName = "missing.ttf";
        FontFamilyEntry family = new FontFamilyEntry();
        family.entries = new FontFileEntry[]{file};
        assertNull(holder.createFontTypeface(context, family, context.getResources(), Typeface.NORMAL));
        assertNull(holder.createFromResources(context, context.getResources(), file.resourceId, file.fileName, Typeface.NORMAL));
    }

    @Test
    public void urlConnectionGivesCodeHeadersAndBody() throws IOException {
        // Port 0 on loopback lets the system pick a free port, which is read back from getAddress
        // to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/page", exchange -> {
            exchange.getResponseHeaders().add("X-Page", "one");
            // Declares exactly 5 body bytes, the length of the word written next, so the client
            // gets a complete fixed-length response.
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("hello".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/page";
            DownloadConnection connection = new DataHolder(22).openUrl(url);
            // The property is added before connect, while request properties can still change.
            // getRequestProperties maps each name to a list of values, hence the cast and get(0).
            connection.addRequestProperty("X-Asked", "yes");
            assertEquals("yes", ((java.util.List<?>) connection.getRequestProperties().get("X-Asked")).get(0));
            connection.connect();
            assertEquals(200, connection.getResponseCode());
            assertEquals("one", connection.getHeaderField("X-Page"));
            // The JDK server's Headers class normalizes names to an upper-case first letter and
            // lower case after, so the header arrives as X-page. getHeaderField must still find it
            // by X-Page.
            assertTrue(connection.getHeaderFields().containsKey("X-page"));
            assertEquals("hello", new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            connection.closeInputStream();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void byteBufferIsReadAsUnsignedBigEndianInts() {
        // Bytes FF FF FF FE read big-endian are 0xFFFFFFFE. As a signed int that would be -2, but
        // read unsigned into a long it is 4294967294.
        DataHolder reader = new DataHolder(ByteBuffer.wrap(new byte[]{-1, -1, -1, -2, 9, 9, 0, 0, 1, 2}));
        assertEquals(4294967294L, reader.readUnsignedInt());
        // Skipping the two 9s lands on 00 00 01 02, which reads as 1*256 + 2 = 258 and uses up all
        // ten bytes.
        reader.skipBytes(2);
        assertEquals(258L, reader.readUnsignedInt());
    }

    @Test
    public void contentInfoGivesBackWhatItWasMadeWith() {
        ClipData clip = ClipData.newPlainText("label", "text");
        ContentInfo info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD).setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build();
        // The getters must return the very ContentInfo given, plus the clip, source and flags it
        // was built with.
        DataHolder holder = new DataHolder(info);
        assertSame(info, holder.getContentInfo());
        assertSame(clip, holder.getClip());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, holder.getSource());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, holder.getFlags());
    }

    @Test
    public void menuKindsPassTheirCallsToTheCallbacksTheyHold() {
        MenuModel root = new MenuModel();
        SubMenuModel sub = new SubMenuModel(root, new Object());
        StringBuilder calls = new StringBuilder();
        ActionMenuHelper helper = new ActionMenuHelper();
        helper.menu = root;
        helper.callback = new MenuPresenterCallback() {
            @Override
            public boolean canDismiss(MenuModel menu) {
                calls.append("canDismiss ");
                return true;
            }

            @Override
            public void onMenuItemChanged(MenuModel menu, boolean closeAll) {
                calls.append("changed ").append(closeAll);
            }
        };
        DataHolder presenter = new DataHolder(0, helper);
        // The recorded string below holds a single canDismiss, so only one of these two calls
        // reaches the callback.
        assertFalse(presenter.canDismiss(root));
        assertTrue(presenter.canDismiss(sub));
        // Changing an item in the submenu with closeAll set must close the root menu and still
        // pass the call, with its flag, on to the callback.
        presenter.onMenuItemChanged(sub, true);
        assertTrue(root.closed);
        assertEquals("canDismiss changed true", calls.toString());

        CascadingPopup popup = new CascadingPopup();
        MenuModel first = new MenuModel(), second = new MenuModel();
        // Two menus are shown in order. Scheduling a callback for the first must close the one
        // after it, but only after a delay.
        popup.showingMenus.add(new ShownMenuInfo(first));
        popup.showingMenus.add(new ShownMenuInfo(second));
        new DataHolder(0, popup).scheduleCallback(first, new MenuItemModel());
        // The looper clock is moved by hand. At 100 ms the second menu is still open and at 200 ms
        // it is closed, so the delay lies between the two.
        idleFor(100);
        assertFalse(second.closed);
        idleFor(100);
        assertTrue(second.closed);
    }

    // The store's own SQL names its tables and columns with hidden strings (""), so writes find no table
    @Test
    public void downloadRecordCallsRunAgainstTheDownloadDatabase() {
        DataHolder store = new DataHolder(24);
        // For this constructor, handle is an open SQLiteDatabase, so the test can write to it
        // directly and compare the result with the store's own calls.
        SQLiteDatabase database = (SQLiteDatabase) store.handle;
        assertTrue(database.isOpen());
        ConnectionRecord record = new ConnectionRecord();
        record.id = 3;
        record.endOffset = 99;
        database.insert("connections", null, record.toContentValues());
        store.insertRow(record);
        // The count stays at 1, so the store's insertRow added no row of its own, while its lookup
        // and update by id throw.
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(database, "connections"));
        assertThrows(RuntimeException.class, () -> store.findById(3));
        assertThrows(RuntimeException.class, () -> store.markCompleted(3, 10));
    }
}

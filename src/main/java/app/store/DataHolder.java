/*
 * Keeps one object per job, chosen by an integer kind and a single untyped handle that each
 * constructor sets once. Every instance method casts that handle to the type its job needs, so a
 * method only works on a holder whose handle has that type, and other holders fail with a cast
 * error. The jobs shown include picking and loading font typefaces with a map cache, correcting
 * Reed-Solomon words over a Galois field, and storing download records and per-connection rows in
 * SQLite. Others forward menu and popup callbacks, wrap a ContentInfo, a URLConnection or a
 * ByteBuffer, and post an event when a download starts. Database methods send their column changes
 * to one row by id through updateRecord, while reads turn cursor rows back into model objects.
 */
package app.store;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.fonts.FontStyle;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import com.tencent.smtt.sdk.DownloadListener;

import widget.ActionMenuHelper;
import helpers.DownloadEvent;
import widget.MenuHoverListener;
import widget.MenuItemClickListener;
import widget.StateListener;
import widget.ToolbarItemClickListener;
import widget.WidgetHost;

import config.AppConfig;
import downloadutil.QueryUtils;
import downloadutil.RecordStore;
import util.FontFileUtils;
import logging.LogUtils;
import dispatch.EventDispatcher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.browser2.BrowserActivity;
import app.browser2.StringDecryptor;

import algebra.Polynomial;
import compat.ContentInfoSource;
import compat.InsetsBuilderApi29;
import compat.InsetsBuilderApi30;
import compat.InsetsBuilderBase;
import connection.DownloadConnection;
import database.DownloadOpenHelper;
import database.Maintainer;
import database.MaintainerProvider;
import database.RecordMaintainer;
import defaults.Defaults;
import fontprovider.FontEntry;
import fontres.FontEntryKind;
import fontres.FontFamilyEntry;
import fontres.FontFileEntry;
import helper.KindHolder;
import inputcontent.LegacyInputContent;
import inputcontent.PlatformInputContent;
import listeners.RegisteredListener;
import menu.CascadingPopup;
import menu.HoverSubmenuRunnable;
import menu.MenuCallback;
import menu.MenuItemModel;
import menu.MenuModel;
import menu.MenuPresenterCallback;
import menu.ShownMenuInfo;
import menu.SubMenuModel;
import model.ConnectionRecord;
import model.DownloadRecord;
import reedsolomon.GaloisField;
import reedsolomon.ReedSolomonException;
import text.TextViewHelper;
import typeface.TypefaceHelper;

public class DataHolder implements StateListener, MenuPresenterCallback,
    MenuCallback, MenuHoverListener,
    ContentInfoSource, RecordStore,
    DownloadConnection, MaintainerProvider,
    DownloadListener {
    /**
     * Role selector fixed at construction; after that only toString reads it, and only kind 10
     * changes what toString prints.
     */
    public int kind;
    /**
     * Set exactly once by every constructor; its runtime type depends on the constructor used and
     * on kind, and each method assumes the type it casts to.
     */
    public final Object handle;

    /**
     * Builds a default handle for the given kind, so callers of this constructor never supply the
     * handle themselves.
     */
    public DataHolder(int kind) {
        this.kind = kind;
        // Kinds not listed here fall to the default and get an empty ArrayDeque; kinds 22 and 25
        // get a null handle, so only methods that never touch the handle apply to them.
        switch (kind) {
            case 8:
                this.handle = new ConcurrentHashMap();
                break;
            case 11:
                int sdkInt = Build.VERSION.SDK_INT;
                // Chooses the insets builder by API level: R and above, then Q, then the base
                // builder for anything older.
                this.handle = sdkInt >= Build.VERSION_CODES.R ? new InsetsBuilderApi30() : sdkInt >= Build.VERSION_CODES.Q ? new InsetsBuilderApi29() : new InsetsBuilderBase();
                break;
            case 18:
                this.handle = new HashMap();
                break;
            case 21:
                this.handle = Defaults.DEFAULT;
                break;
            case 22:
                this.handle = null;
                break;
            case 24:
                // Opens the database while the constructor runs, so AppConfig.appContext must
                // already be set; getWritableDatabase may also create or upgrade the schema on
                // this thread.
                this.handle = new DownloadOpenHelper(AppConfig.appContext).getWritableDatabase();
                break;
            case 25:
                this.handle = null;
                break;
            case 26:
                this.handle = new LinkedHashSet();
                break;
            default:
                this.handle = new ArrayDeque();
                break;
        }
    }

    /**
     * Accepts any handle without checks; the caller must match it to the methods it will call, for
     * example a GaloisField for decodeReedSolomon.
     */
    public DataHolder(int kind, Object handle) {
        this.kind = kind;
        this.handle = handle;
    }

    public DataHolder(BrowserActivity activity) {
        // Delegates with kind 27 so the activity becomes the handle.
        this(27, activity);
    }

    public DataHolder(WidgetHost host) {
        this.kind = 7;
        this.handle = host;
    }

    public DataHolder(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.kind = 13;
        // Uses the platform input-content wrapper from API 25 (N_MR1) on, and the legacy one below
        // that; both receive the same three arguments.
        this.handle = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 ? new PlatformInputContent(uri, clipDescription, uri2)
                : new LegacyInputContent(uri, clipDescription, uri2);
    }

    public DataHolder(ContentInfo obj) {
        this.kind = 10;
        // Fails at once on null, so the ContentInfo getters further down can cast the handle
        // without a null check.
        Objects.requireNonNull(obj);
        this.handle = obj;
    }

    public DataHolder(TextView textView) {
        this.kind = 17;
        Objects.requireNonNull(textView, StringDecryptor.decrypt(""));
        // Wraps the view in a helper; the null check runs first, so a null view never reaches the
        // helper.
        this.handle = new TextViewHelper(textView);
    }

    public DataHolder(String str) throws IOException {
        // Parsing happens in new URL, so a malformed string surfaces as MalformedURLException,
        // which is an IOException.
        this(new URL(str));
    }

    public DataHolder(URL url) throws IOException {
        this.kind = 23;
        // openConnection only creates the connection object; request properties and the request
        // method are still set through this holder before connect.
        this.handle = url.openConnection();
    }

    public DataHolder(ByteBuffer byteBuffer) {
        this.kind = 16;
        this.handle = byteBuffer;
        // Forces big-endian order on the caller's own buffer object, so readUnsignedInt reads the
        // most significant byte first.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    // Picks the entry whose weight and italic flag are closest to the requested style.
    public static Object selectClosest(Object[] entries, int style, FontEntryKind accessor) {
        // Bold in the style gives target weight 700, otherwise 400. The score is twice the weight
        // gap plus 1 for an italic mismatch, so weight dominates. For BOLD|ITALIC, an italic 600
        // entry scores 200 and a non-italic 700 entry scores 1, so the latter wins.
        int targetWeight = (style & Typeface.BOLD) == 0 ? FontStyle.FONT_WEIGHT_NORMAL : FontStyle.FONT_WEIGHT_BOLD;
        boolean targetItalic = (style & Typeface.ITALIC) != 0;
        Object best = null;
        int bestScore = Integer.MAX_VALUE;
        for (Object entry : entries) {
            // accessor.kind 0 reads entries as FontEntry, and any other kind reads them as
            // FontFileEntry; the array must hold that type or the cast throws.
            int mode = accessor.kind;
            int weight;
            switch (mode) {
                case 0:
                    weight = ((FontEntry) entry).weight;
                    break;
                default:
                    weight = ((FontFileEntry) entry).weight;
                    break;
            }
            int score = Math.abs(weight - targetWeight) * 2;
            boolean italic;
            switch (mode) {
                case 0:
                    italic = ((FontEntry) entry).italic;
                    break;
                default:
                    italic = ((FontFileEntry) entry).italic;
                    break;
            }
            score += italic == targetItalic ? 0 : 1;
            // The strict comparison keeps the earliest of equally scored entries, and an empty
            // array returns null.
            if (best == null || bestScore > score) {
                best = entry;
                bestScore = score;
            }
        }
        return best;
    }

    public Typeface createFontTypeface(Context context, FontFamilyEntry familyEntry,
                                       Resources resources, int style) {
        // Kind 1 makes selectClosest treat the family's entries as FontFileEntry.
        FontEntryKind accessor = new FontEntryKind(1);
        FontFileEntry fileEntry = (FontFileEntry) selectClosest(familyEntry.entries, style, accessor);
        // A family with no entries yields null before any resource is loaded.
        if (fileEntry == null) {
            return null;
        }
        // Passes the requested style through so the created typeface and the cache key below both
        // use it.
        Typeface typeface = TypefaceHelper.impl.createFromResources(context, resources, fileEntry.resourceId, fileEntry.fileName, style);
        if (typeface != null) {
            // Caches only a successful result, under a key built from the resources, resource id,
            // file name and style.
            TypefaceHelper.typefaceCache.put(TypefaceHelper.createResourceUid(resources, fileEntry.resourceId, fileEntry.fileName, 0, style), typeface);
        }
        String message = StringDecryptor.decrypt("");
        String tag = StringDecryptor.decrypt("");
        long typefaceKey;
        if (typeface != null) {
            // The family is keyed by a private numeric field of the typeface, read reflectively.
            try {
                Field declaredField = Typeface.class.getDeclaredField(StringDecryptor.decrypt(""));
                declaredField.setAccessible(true);
                // The field value is read as a Number and widened to long, so any integral field
                // type works.
                typefaceKey = ((Number) declaredField.get(typeface)).longValue();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A missing or inaccessible field is logged and treated as key 0, which skips the
                // map update below.
                Log.e(tag, message, e);
                typefaceKey = 0L;
            }
        } else {
            typefaceKey = 0L;
        }
        // Records the family against the typeface's key only when one was read; the handle must be
        // a ConcurrentHashMap (kind 8), so concurrent callers can add keys.
        if (typefaceKey != 0) {
            ConcurrentHashMap<Long, FontFamilyEntry> concurrentHashMap = (ConcurrentHashMap<Long, FontFamilyEntry>) this.handle;
            concurrentHashMap.put(Long.valueOf(typefaceKey), familyEntry);
        }
        return typeface;
    }

    public Typeface createFromProvider(Context context, FontEntry[] entries, int style) {
        InputStream inputStream = null;
        // Checks the array first, so selectBestEntry never gets an empty array and bestEntry is
        // never null here.
        if (entries.length < 1) {
            return null;
        }
        FontEntry bestEntry = selectBestEntry(style, entries);
        try {
            // A missing or unreadable uri surfaces as an IOException (FileNotFoundException), and
            // the method then returns null.
            inputStream = context.getContentResolver().openInputStream(bestEntry.uri);
            return createFromStream(context, inputStream);
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed here, after createFromStream has copied it, whether the copy
            // succeeded or failed.
            FontFileUtils.closeQuietly(inputStream);
        }
    }

    public FontEntry selectBestEntry(int style, FontEntry[] entries) {
        return (FontEntry) selectClosest(entries, style, new FontEntryKind(0));
    }

    public Typeface createFromResources(Context context, Resources resources, int resourceId, String fileName, int style) {
        // The typeface is built from a file path, so the resource is first copied into a temporary
        // file.
        File tempFile = FontFileUtils.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (FontFileUtils.copyResourceToFile(tempFile, resources, resourceId)) {
                // Runtime failures from the copy or from typeface creation are caught below and
                // turned into null.
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Deletes the temporary file on every path past the null check, including success,
            // since the typeface has already been created from it.
            tempFile.delete();
        }
    }

    public Typeface createFromStream(Context context, InputStream inputStream) {
        // Copies the stream into a temporary file, builds the typeface from its path and deletes
        // the file afterwards; the stream itself stays open for the caller to close.
        File tempFile = FontFileUtils.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (FontFileUtils.copyStreamToFile(tempFile, inputStream)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    // Reed-Solomon correction of the received words in place; returns unchanged when all syndromes are zero.
    public final void decodeReedSolomon(int[] received, int ecCount) throws ReedSolomonException {
        // Starts as the received array itself; the array is only replaced by a trimmed copy when
        // it has leading zeros, and the corrections at the end always write into received.
        int[] coefficients = received;
        GaloisField field = (GaloisField) this.handle;
        // Coefficients are in order from highest degree down, so an empty word has no polynomial
        // at all.
        if (received.length == 0) {
            throw new IllegalArgumentException();
        }
        int length = received.length;
        // Strips leading zero coefficients so the highest coefficient is nonzero, for example
        // {0,0,5,3} becomes {5,3}; an all-zero word becomes the single coefficient {0}.
        if (length > 1 && received[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < length && received[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == length) {
                coefficients = new int[]{0};
            } else {
                int remaining = length - firstNonZero;
                coefficients = new int[remaining];
                System.arraycopy(received, firstNonZero, coefficients, 0, remaining);
            }
        }
        // One syndrome per error-correction symbol, each being the received polynomial evaluated
        // at a consecutive power of the generator.
        int[] syndromeCoefficients = new int[ecCount];
        int noError = 1;
        for (int i = 0; i < ecCount; i++) {
            // The evaluation point is alpha to the power generatorBase + i, taken from the field's
            // exponent table.
            int point = field.expTable[field.generatorBase + i];
            int evaluation;
            // At point 0 only the constant term, which is the last coefficient, survives.
            if (point == 0) {
                evaluation = coefficients[coefficients.length - 1];
            } else if (point == 1) {
                evaluation = 0;
                for (int coefficient : coefficients) {
                    evaluation ^= coefficient;
                }
            } else {
                // Horner's rule: for coefficients {a,b,c} this computes (a*x ^ b)*x ^ c.
                evaluation = coefficients[0];
                for (int k = 1; k < coefficients.length; k++) {
                    evaluation = field.multiply(point, evaluation) ^ coefficients[k];
                }
            }
            // Stored in reverse so the first syndrome becomes the constant term of the syndrome
            // polynomial.
            syndromeCoefficients[(ecCount - 1) - i] = evaluation;
            if (evaluation != 0) {
                noError = 0;
            }
        }
        // When all syndromes are zero the word is a valid codeword, and the method returns before
        // any division and leaves received unchanged.
        if (noError != 0) {
            return;
        }
        Polynomial syndrome = new Polynomial(field, syndromeCoefficients);
        if (ecCount < 0) {
            throw new IllegalArgumentException();
        }
        // Builds x^ecCount: the single 1 sits at index 0, which holds the highest degree.
        int[] monomialCoefficients = new int[ecCount + 1];
        monomialCoefficients[0] = 1;
        Polynomial rLast = new Polynomial(field, monomialCoefficients);
        Polynomial r = syndrome;
        // The division needs the dividend to have the larger degree, so the pair is swapped when
        // the syndrome is larger.
        if (rLast.degree() < r.degree()) {
            Polynomial swap = rLast;
            rLast = r;
            r = swap;
        }
        // Start values of the Bezout coefficient sequence, 0 and 1, as in the extended Euclidean
        // algorithm.
        Polynomial tLast = field.zero;
        Polynomial t = field.one;
        // Extended Euclidean algorithm yielding the error locator and evaluator.
        while (r.degree() * 2 >= ecCount) {
            // A zero remainder before the degree bound is reached means the locator cannot be
            // found, so the word counts as uncorrectable.
            if (r.isZero()) {
                throw new ReedSolomonException(StringDecryptor.decrypt(""));
            }
            Polynomial zero = field.zero;
            // The inverse of r's leading coefficient turns each division step into one field
            // multiplication.
            int dltInverse = field.inverse(r.getCoefficient(r.degree()));
            Polynomial quotient = zero;
            Polynomial remainder = rLast;
            // Long division of rLast by r: each pass removes the current leading term of the
            // remainder, so its degree drops until it is below r's.
            while (remainder.degree() >= r.degree() && !remainder.isZero()) {
                int degreeDiff = remainder.degree() - r.degree();
                int scale = field.multiply(remainder.getCoefficient(remainder.degree()), dltInverse);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                Polynomial monomial;
                if (scale == 0) {
                    monomial = zero;
                } else {
                    // Builds scale times x^degreeDiff, with the coefficient at index 0 and
                    // degreeDiff trailing zeros.
                    int[] terms = new int[degreeDiff + 1];
                    terms[0] = scale;
                    monomial = new Polynomial(field, terms);
                }
                quotient = quotient.addOrSubtract(monomial);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                Polynomial scaledR;
                if (scale == 0) {
                    scaledR = r.field.zero;
                } else {
                    int rLength = r.coefficients.length;
                    // Multiplies r by scale and by x^degreeDiff in one step: the scaled
                    // coefficients fill the front, and the degreeDiff trailing zeros shift r's
                    // degree up.
                    int[] terms = new int[degreeDiff + rLength];
                    for (int k = 0; k < rLength; k++) {
                        terms[k] = r.field.multiply(r.coefficients[k], scale);
                    }
                    scaledR = new Polynomial(r.field, terms);
                }
                // Subtraction is XOR here; it cancels the remainder's leading term because scale
                // was chosen to match it.
                remainder = remainder.addOrSubtract(scaledR);
            }
            // Both polynomials must belong to the same field for the product below to mean
            // anything.
            if (!quotient.field.equals(t.field)) {
                throw new IllegalArgumentException(StringDecryptor.decrypt(""));
            }
            Polynomial product;
            // Plain polynomial multiplication: each coefficient pair's product is XOR-accumulated
            // into the slot for the sum of their degrees, so the length is the two lengths minus
            // one.
            if (!quotient.isZero() && !t.isZero()) {
                int[] quotientCoefficients = quotient.coefficients;
                int quotientLength = quotientCoefficients.length;
                int[] tCoefficients = t.coefficients;
                int tLength = tCoefficients.length;
                int[] terms = new int[quotientLength + tLength - 1];
                for (int k = 0; k < quotientLength; k++) {
                    int quotientCoefficient = quotientCoefficients[k];
                    for (int m = 0; m < tLength; m++) {
                        terms[k + m] ^= quotient.field.multiply(quotientCoefficient, tCoefficients[m]);
                    }
                }
                product = new Polynomial(quotient.field, terms);
            } else {
                product = quotient.field.zero;
            }
            // Next coefficient is quotient*t + tLast; minus and plus coincide in this field.
            Polynomial nextT = product.addOrSubtract(tLast);
            // The remainder must end up with a smaller degree than r, otherwise the loop would
            // never reach its bound.
            if (remainder.degree() >= r.degree()) {
                throw new IllegalStateException(new StringBuilder(StringDecryptor.decrypt(""))
                        .append(remainder)
                        .append(StringDecryptor.decrypt(""))
                        .append(r).toString());
            }
            // Shifts both sequences one step: the old r becomes the dividend and the new remainder
            // becomes the divisor.
            tLast = t;
            t = nextT;
            rLast = r;
            r = remainder;
        }
        // The locator's constant term has to be nonzero so it can be scaled to 1.
        int sigmaTildeAtZero = t.getCoefficient(0);
        if (sigmaTildeAtZero == 0) {
            throw new ReedSolomonException(StringDecryptor.decrypt(""));
        }
        int inverse = field.inverse(sigmaTildeAtZero);
        // Scales both polynomials by the same inverse so sigma(0) is 1 and omega stays consistent
        // with it.
        Polynomial sigma = t.multiplyByScalar(inverse);
        Polynomial omega = r.multiplyByScalar(inverse);
        // The number of errors equals the locator's degree.
        int errorCount = sigma.degree();
        int[] errorLocations;
        // With one error sigma is 1 + X*x, so the error location X is just the degree-1
        // coefficient and no search is needed.
        if (errorCount == 1) {
            errorLocations = new int[]{sigma.getCoefficient(1)};
        } else {
            errorLocations = new int[errorCount];
            int found = 0;
            // Tries every nonzero field element as a root; each root k gives the error location
            // inverse(k), and the search stops once errorCount roots are found.
            for (int k = 1; k < field.size && found < errorCount; k++) {
                if (sigma.evaluateAt(k) == 0) {
                    errorLocations[found] = field.inverse(k);
                    found++;
                }
            }
            // Fewer roots than the degree means the errors cannot be located, so the word is
            // rejected.
            if (found != errorCount) {
                throw new ReedSolomonException(StringDecryptor.decrypt(""));
            }
        }
        int locationCount = errorLocations.length;
        int[] errorMagnitudes = new int[locationCount];
        // Forney's formula: the magnitude is omega at the inverse location, divided by the product
        // of (1 + X_m / X_k) over the other locations.
        for (int k = 0; k < locationCount; k++) {
            int xiInverse = field.inverse(errorLocations[k]);
            int denominator = 1;
            for (int m = 0; m < locationCount; m++) {
                if (k != m) {
                    int term = field.multiply(errorLocations[m], xiInverse);
                    // The bit expression flips the lowest bit of term, which is 1 XOR term, that
                    // is 1 + term in this field.
                    denominator = field.multiply(denominator, (term & 1) == 0 ? term | 1 : term & (-2));
                }
            }
            int magnitude = errorMagnitudes[k] = field.multiply(omega.evaluateAt(xiInverse), field.inverse(denominator));
            // With a nonzero generator base the magnitude gets one extra factor of the inverse
            // location.
            if (field.generatorBase != 0) {
                errorMagnitudes[k] = field.multiply(magnitude, xiInverse);
            }
        }
        int index = 0;
        while (index < errorLocations.length) {
            // Positions are counted from the end of the original received array, because the
            // leading zeros removed earlier only drop high-degree terms.
            int lastIndex = received.length - 1;
            int location = errorLocations[index];
            if (location == 0) {
                throw new IllegalArgumentException();
            }
            // The log of the location gives the degree of the erroneous term. For a 10-symbol word
            // and location alpha^3, position is 9 - 3 = 6.
            int position = lastIndex - field.logTable[location];
            // A negative position would lie beyond the word, so the correction is refused.
            if (position < 0) {
                throw new ReedSolomonException(StringDecryptor.decrypt(""));
            }
            // XOR adds the magnitude back, which restores the symbol at that position.
            received[position] = received[position] ^ errorMagnitudes[index];
            index++;
        }
    }

    @Override
    public final void insertTransfer(int id, String text, long start, long end, int count) {
        // Updates the existing row matched by id through updateRecord; no new row is inserted, so
        // with no matching row nothing is stored.
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecryptor.decrypt(""), Long.valueOf(start));
        contentValues.put(StringDecryptor.decrypt(""), Long.valueOf(end));
        contentValues.put(StringDecryptor.decrypt(""), text);
        contentValues.put(StringDecryptor.decrypt(""), Integer.valueOf(count));
        updateRecord(id, contentValues);
    }

    @Override
    public final void insertRow(ConnectionRecord record) {
        SQLiteDatabase database = (SQLiteDatabase) this.handle;
        ContentValues contentValues = record.toContentValues();
        // Inserts the record's own content values as a new row; a null column hack means empty
        // values are not given a placeholder column.
        database.insert(StringDecryptor.decrypt(""), null, contentValues);
    }

    @Override
    public final void insertEvent(int id, long size, String text, String detail) {
        ContentValues contentValues = new ContentValues();
        // Writes the byte 2 with the size, text and detail into the row for id.
        contentValues.put(StringDecryptor.decrypt(""), (byte) 2);
        contentValues.put(StringDecryptor.decrypt(""), Long.valueOf(size));
        contentValues.put(StringDecryptor.decrypt(""), text);
        contentValues.put(StringDecryptor.decrypt(""), detail);
        updateRecord(id, contentValues);
    }

    /**
     * Appends the integer's decimal text to a fixed statement and runs it; execSQL returns no
     * result.
     */
    @Override
    public final void executeSql(int value) {
        ((SQLiteDatabase) this.handle).execSQL(StringDecryptor.decrypt("") + value);
    }

    @Override
    public final void notifyItemChanged(MenuModel menu) {
        // Forwards only when the menu view has a callback set; otherwise the change is dropped.
        MenuCallback callback = ((ActionMenuView) this.handle).menuCallback;
        if (callback != null) {
            callback.notifyItemChanged(menu);
        }
    }

    @Override
    public final boolean canDismiss(MenuModel menu) {
        // The helper's own root menu is never dismissed through this path.
        MenuModel current = ((ActionMenuHelper) this.handle).menu;
        if (menu == current) {
            return false;
        }
        // Any other menu must be a submenu with an item; a non-submenu fails the cast, and a
        // missing item fails the null check.
        Objects.requireNonNull(((SubMenuModel) menu).item);
        MenuPresenterCallback callback = ((ActionMenuHelper) this.handle).callback;
        // Without a callback the answer is false.
        return callback != null && callback.canDismiss(menu);
    }

    @Override
    public final boolean performItemAction(MenuModel menu, MenuItem menuItem) {
        // Returns false when no listener is set or when the owner has no providers registered.
        MenuItemClickListener listener = ((ActionMenuView) this.handle).menuItemClickListener;
        if (listener != null) {
            Iterator iterator = ((CopyOnWriteArrayList) ((ToolbarItemClickListener) listener).owner.menuProviders.providers).iterator();
            if (iterator.hasNext()) {
                throw null;
            }
        }
        return false;
    }

    @Override
    public final void markError(int id, long size, Exception error) {
        ContentValues contentValues = new ContentValues();
        // Stores the exception's toString, which holds the class name and the message, with the
        // byte -1 and the size.
        contentValues.put(StringDecryptor.decrypt(""), error.toString());
        contentValues.put(StringDecryptor.decrypt(""), (byte) -1);
        contentValues.put(StringDecryptor.decrypt(""), Long.valueOf(size));
        updateRecord(id, contentValues);
    }

    @Override
    public final void recordError(int id, Exception error) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecryptor.decrypt(""), error.toString());
        // Stores the exception text with the byte 5 but leaves any size column untouched.
        contentValues.put(StringDecryptor.decrypt(""), (byte) 5);
        updateRecord(id, contentValues);
    }

    @Override
    public final void markBlocked(int id, long size) {
        ContentValues contentValues = new ContentValues();
        // Writes the byte -2 and the size for id; like the other status writers, it only changes
        // an existing row.
        contentValues.put(StringDecryptor.decrypt(""), (byte) -2);
        contentValues.put(StringDecryptor.decrypt(""), Long.valueOf(size));
        updateRecord(id, contentValues);
    }

    @Override
    public final ArrayList loadItemsFor(int id) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            // The id is bound as a selection argument rather than put into the SQL text.
            cursor = ((SQLiteDatabase) this.handle).rawQuery(QueryUtils.formatQuery(
                    StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt(""),
                    ""), new String[]{Integer.toString(id)});
            // Builds one ConnectionRecord per row, taking its id from the argument and its index
            // and offsets from named columns; with no rows the list comes back empty.
            while (cursor.moveToNext()) {
                ConnectionRecord record = new ConnectionRecord();
                record.id = id;
                record.index = cursor.getInt(cursor.getColumnIndex(StringDecryptor.decrypt("")));
                record.startOffset = cursor.getLong(cursor.getColumnIndex(StringDecryptor.decrypt("")));
                record.currentOffset = cursor.getLong(cursor.getColumnIndex(StringDecryptor.decrypt("")));
                record.endOffset = cursor.getLong(cursor.getColumnIndex(StringDecryptor.decrypt("")));
                arrayList.add(record);
            }
            return arrayList;
        } finally {
            // The cursor is closed on both normal return and exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final void markCompleted(int id, long size) {
        ContentValues contentValues = new ContentValues();
        // Writes the byte 3 and the size for id.
        contentValues.put(StringDecryptor.decrypt(""), (byte) 3);
        contentValues.put(StringDecryptor.decrypt(""), Long.valueOf(size));
        updateRecord(id, contentValues);
    }

    @Override
    public final DownloadRecord findById(int id) {
        Cursor cursor = null;
        try {
            cursor = ((SQLiteDatabase) this.handle).rawQuery(QueryUtils.formatQuery(
                    StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt(""),
                    ""), new String[]{Integer.toString(id)});
            // Only the first matching row is read; with no rows the result is null.
            if (cursor.moveToNext()) {
                return readRecord(cursor);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final void saveRecord(DownloadRecord record) {
        // A null record is logged and ignored rather than throwing.
        if (record == null) {
            LogUtils.log(this, StringDecryptor.decrypt(""), new Object[0]);
            return;
        }
        // Looks the id up first so the same record can be saved repeatedly: an existing row is
        // updated in place, otherwise a new row is inserted.
        DownloadRecord existing = findById(record.id);
        String table = StringDecryptor.decrypt("");
        Object obj = this.handle;
        if (existing != null) {
            ContentValues contentValues = record.toContentValues();
            String[] whereArgs = {String.valueOf(record.id)};
            ((SQLiteDatabase) obj).update(table, contentValues, StringDecryptor.decrypt(""), whereArgs);
        } else {
            ((SQLiteDatabase) obj).insert(table, null, record.toContentValues());
        }
    }

    /**
     * Shared target of the status writers: updates the row whose id matches, and changes nothing
     * when no row matches.
     */
    public final void updateRecord(int id, ContentValues contentValues) {
        ((SQLiteDatabase) this.handle).update(
                StringDecryptor.decrypt(""),
                contentValues,
                StringDecryptor.decrypt(""),
                new String[]{String.valueOf(id)});
    }

    /**
     * Builds a record from the cursor's current row; the caller positions the cursor and closes
     * it.
     */
    public static DownloadRecord readRecord(Cursor cursor) {
        DownloadRecord record = new DownloadRecord();
        record.id = cursor.getInt(cursor.getColumnIndex(""));
        record.url = cursor.getString(cursor.getColumnIndex("url"));
        String string = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt("")));
        // A short value of 1 means true, and any other value means false.
        boolean isDirectory = cursor.getShort(cursor.getColumnIndex(StringDecryptor.decrypt(""))) == 1;
        record.path = string;
        record.isDirectory = isDirectory;
        // The value is stored as a short and narrowed to a byte before it is set.
        record.setStatus((byte) cursor.getShort(cursor.getColumnIndex(StringDecryptor.decrypt(""))));
        record.setReceivedBytes(cursor.getLong(cursor.getColumnIndex(StringDecryptor.decrypt(""))));
        record.setTotalBytes(cursor.getLong(cursor.getColumnIndex(StringDecryptor.decrypt(""))));
        record.eTag = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt("")));
        record.errorMessage = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt("")));
        record.fileName = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt("")));
        record.connectionCount = cursor.getInt(cursor.getColumnIndex(StringDecryptor.decrypt("")));
        return record;
    }

    @Override
    public final boolean remove(int id) {
        SQLiteDatabase database = (SQLiteDatabase) this.handle;
        String[] whereArgs = {String.valueOf(id)};
        // True only when at least one row was deleted.
        return database.delete(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), whereArgs) != 0;
    }

    @Override
    public final void updateValue(int id, int value) {
        ContentValues contentValues = new ContentValues();
        // Sets a single integer column on the row matched by id.
        contentValues.put(StringDecryptor.decrypt(""), Integer.valueOf(value));
        ((SQLiteDatabase) this.handle).update(
                StringDecryptor.decrypt(""),
                contentValues,
                StringDecryptor.decrypt(""),
                new String[]{Integer.toString(id)});
    }

    @Override
    public final void updateTimestamp(int id, int index, long time) {
        ContentValues contentValues = new ContentValues();
        // The row is matched by both id and index, so only one connection of a record is updated.
        contentValues.put(StringDecryptor.decrypt(""), Long.valueOf(time));
        ((SQLiteDatabase) this.handle).update(
                StringDecryptor.decrypt(""),
                contentValues,
                StringDecryptor.decrypt(""),
                new String[]{Integer.toString(id), Integer.toString(index)});
    }

    @Override
    public final void clear() {
        // A null where clause deletes every row in both tables.
        SQLiteDatabase database = (SQLiteDatabase) this.handle;
        database.delete(StringDecryptor.decrypt(""), null, null);
        database.delete(StringDecryptor.decrypt(""), null, null);
    }

    @Override
    public final void removeEntry(int id) {
        // Discards remove's result, so callers cannot tell whether a row existed.
        remove(id);
    }

    /**
     * Synchronized on this holder; the handle must be a Set, such as the LinkedHashSet of kind 26.
     */
    public final synchronized void removeListener(RegisteredListener listener) {
        ((Set) this.handle).remove(listener);
    }

    public final void skipBytes(int count) {
        // Casting to Buffer binds the call to Buffer.position(int), which every Java version has;
        // a position past the limit throws IllegalArgumentException.
        ByteBuffer byteBuffer = (ByteBuffer) this.handle;
        ((Buffer) byteBuffer).position(byteBuffer.position() + count);
    }

    /**
     * These progress callbacks are deliberate no-ops for this holder.
     */
    @Override
    public final void onIndexChanged(int index) {
    }

    public final long readUnsignedInt() {
        // Masks the signed int into 0..4294967295 and advances four bytes; bytes FF FF FF FE give
        // -2 from getInt and 4294967294 here.
        return ((ByteBuffer) this.handle).getInt() & 4294967295L;
    }

    @Override
    public final void onIdle() {
    }

    @Override
    public final void onRetry(int value) {
    }

    @Override
    public void onProgress(int value) {
    }

    @Override
    public void onFinish(int value) {
    }

    /**
     * Each call returns a new holder with kind 18 and no handle; createSecondHelper does the same
     * with kind 19.
     */
    public static KindHolder createFirstHelper() {
        return new KindHolder(18, null);
    }

    public static KindHolder createSecondHelper() {
        return new KindHolder(19, null);
    }

    @Override
    public final void onMenuItemChanged(MenuModel menu, boolean closeAll) {
        // A change inside a submenu first closes the whole root menu without closing all menus,
        // then the change is forwarded.
        if (menu instanceof SubMenuModel) {
            menu.getRootMenu().close(false);
        }
        MenuPresenterCallback callback = ((ActionMenuHelper) this.handle).callback;
        if (callback != null) {
            callback.onMenuItemChanged(menu, closeAll);
        }
    }

    @Override
    public final void scheduleCallback(MenuModel menu, MenuItemModel item) {
        CascadingPopup popup = (CascadingPopup) this.handle;
        // Clears every pending hover message before scheduling, so at most one submenu open is
        // pending at a time.
        popup.handler.removeCallbacksAndMessages(null);
        int index = -1;
        // Finds where the hovered menu sits among the menus currently shown; a menu that is not
        // shown schedules nothing.
        for (int position = 0; position < popup.showingMenus.size(); position++) {
            if (menu == ((ShownMenuInfo) popup.showingMenus.get(position)).menu) {
                index = position;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        // The next shown menu, if any, is passed so the runnable can deal with the menu stacked
        // above the hovered one.
        int nextIndex = index + 1;
        // Posts with the menu as token, 200 ms after now in uptime, so removeCallbacks(menu) can
        // cancel exactly this menu's pending work.
        popup.handler.postAtTime(new HoverSubmenuRunnable(this, nextIndex < popup.showingMenus.size() ? (ShownMenuInfo) popup.showingMenus.get(nextIndex) : null, item, menu), menu, SystemClock.uptimeMillis() + 200);
    }

    /**
     * Drops only messages posted with this menu as token.
     */
    @Override
    public final void removeCallbacks(MenuModel menu, MenuItem menuItem) {
        ((CascadingPopup) this.handle).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public final ContentInfo getContentInfo() {
        // Returns the wrapped ContentInfo itself; the three getters below read its fields
        // directly.
        return (ContentInfo) this.handle;
    }

    @Override
    public final ClipData getClip() {
        return ((ContentInfo) this.handle).getClip();
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) this.handle).getSource();
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) this.handle).getFlags();
    }

    @Override
    public final DownloadConnection openUrl(String str) throws IOException {
        // Each call opens a new connection wrapped in a fresh kind 23 holder.
        return new DataHolder(str);
    }

    @Override
    public final Maintainer createConnectionHelper() {
        // Each call returns a new maintainer that refers back to this holder.
        return new RecordMaintainer(this, null, null);
    }

    /**
     * Must run before connect, as URLConnection does not allow request properties after
     * connecting.
     */
    @Override
    public final void addRequestProperty(String name, String value) {
        ((URLConnection) this.handle).addRequestProperty(name, value);
    }

    /**
     * Opens the connection; reading headers or the input stream would also connect implicitly.
     */
    @Override
    public final void connect() throws IOException {
        ((URLConnection) this.handle).connect();
    }

    /**
     * Returns the response header map as the URLConnection gives it.
     */
    @Override
    public final Map getHeaderFields() {
        return ((URLConnection) this.handle).getHeaderFields();
    }

    @Override
    public final String getHeaderField(String name) {
        return ((URLConnection) this.handle).getHeaderField(name);
    }

    /**
     * The caller owns this stream; closeInputStream closes the one the connection returns.
     */
    @Override
    public final InputStream getInputStream() throws IOException {
        return ((URLConnection) this.handle).getInputStream();
    }

    @Override
    public final Map getRequestProperties() {
        return ((URLConnection) this.handle).getRequestProperties();
    }

    @Override
    public final void closeInputStream() {
        // getInputStream may itself connect if that has not happened yet; any IOException is
        // ignored so closing never fails.
        try {
            ((URLConnection) this.handle).getInputStream().close();
        } catch (IOException e) {
        }
    }

    @Override
    public final boolean applyRequestMethod() throws ProtocolException {
        // Only HTTP connections have a request method; for others the method returns false and
        // changes nothing.
        Object obj = this.handle;
        if (!(obj instanceof HttpURLConnection)) {
            return false;
        }
        ((HttpURLConnection) obj).setRequestMethod(StringDecryptor.decrypt(""));
        // setRequestMethod throws ProtocolException once the connection is open, so this must run
        // before connect.
        return true;
    }

    @Override
    public final int getResponseCode() throws IOException {
        Object obj = this.handle;
        // Non-HTTP connections have no status code, so 0 is returned for them.
        if (obj instanceof HttpURLConnection) {
            return ((HttpURLConnection) obj).getResponseCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        // Only kind 10 prints the wrapped ContentInfo; every other kind uses Object's default
        // text.
        switch (this.kind) {
            case 10:
                return StringDecryptor.decrypt("") + ((ContentInfo) this.handle) + "";
            default:
                return super.toString();
        }
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Posts a DownloadEvent carrying this holder, the code 8 and the url; the user agent,
        // disposition, MIME type and length are not passed on.
        EventDispatcher.getDefault().post(new DownloadEvent(this, 8, url));
    }
}

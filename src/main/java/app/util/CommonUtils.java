/*
 * Static helpers for GDAL drivers, JSON escaping, radix checks, Kotlin failure values, 3D
 * distance, character comparison, colour strings, toolbar search and theme attributes. Its largest
 * part reads an XML font-family resource with an XmlPullParser. That part either builds a
 * provider-based font request, with certificates decoded from Base64 string arrays, or builds a
 * list of font-file entries. Nested elements it does not use are passed over with skipElement.
 * Every TypedArray it obtains is recycled once it has been read.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.core.content.res.FontResourcesParserCompat.FamilyResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.ProviderResourceEntry;
import androidx.core.provider.FontRequest;

import kotlin.ResultKt;
import kotlin.ranges.IntRange;

import org.locationtech.jts.geom.Coordinate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.gdal.ogr.Driver;
import org.gdal.ogr.ogr;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public abstract class CommonUtils {
  public static Driver getDriverByName(String name) {
    // Looks up an OGR driver by name through the GDAL bindings.
    return ogr.GetDriverByName(name);
  }

  /** value's text (String.valueOf) escaped for use between the quotes of a JSON string. */
  public static String jsonText(Object value) {
    // JSONObject.quote wraps the text in double quotes and escapes it. Stripping the first and
    // last char leaves the inner part: a"b becomes a\"b, and null becomes null.
    String quoted = JSONObject.quote(String.valueOf(value));
    return quoted.substring(1, quoted.length() - 1);
  }

  public static final void checkRadix(int radix) {
    IntRange range = new IntRange(2, 36);
    // The lower bound is the literal 2 and the upper bound is range.getLast(), which is 36, so a
    // radix of 1 or 37 throws.
    boolean inRange = 2 <= radix && radix <= range.getLast();
    if (!inRange) {
      throw new IllegalArgumentException("radix " + radix + " was not in valid range " + (new IntRange(2, 36)));
    }
  }

  public static final Object wrapException(Throwable exception) {
    // Wraps the throwable as a Kotlin Result failure value.
    return ResultKt.createFailure(exception);
  }

  public static double distance3d(Coordinate c1, Coordinate c2) {
    // Plain Euclidean distance over x, y and z; if either z is NaN, the result is NaN.
    double dx = Math.pow(c2.x - c1.x, 2.0);
    double dy = Math.pow(c2.y - c1.y, 2.0);
    double dz = Math.pow(c2.z - c1.z, 2.0);
    double res = dx + dy;
    return Math.sqrt(res + dz);
  }

  public static final boolean charsMatch(char first, char second, boolean ignoreCase) {
    if (first == second) {
      return true;
    } else if (!ignoreCase) {
      return false;
    } else {
      // Comparing upper cases, then the lower cases of those upper cases, also matches characters
      // whose upper-case forms differ but whose lower-case forms agree.
      char uc1 = Character.toUpperCase(first);
      char uc2 = Character.toUpperCase(second);
      if (uc1 == uc2) {
        return true;
      } else {
        char lc1 = Character.toLowerCase(uc1);
        char lc2 = Character.toLowerCase(uc2);
        return lc1 == lc2;
      }
    }
  }

  public static String toHexColorString(int color, boolean alpha) {
    // With alpha, mask -1 keeps all 32 bits; without it, 16777215 (0xFFFFFF) drops the alpha byte.
    // So 0x80FF0000 gives #FF0000, or #80FF0000 with alpha.
    int mask = alpha ? -1 : 16777215;
    String hex = String.format(alpha ? "#%08X" : "#%06X", color & mask);
    return hex.toUpperCase();
  }

  public static ArrayList findTextViewsWithText(Toolbar toolbar, CharSequence text) {
    ArrayList result = new ArrayList();

    // Only direct children are checked, not nested ones; TextUtils.equals compares content and
    // treats two nulls as equal.
    for(int i = 0; i < toolbar.getChildCount(); ++i) {
      View child = toolbar.getChildAt(i);
      if (child instanceof TextView) {
        TextView tv = (TextView)child;
        if (TextUtils.equals(tv.getText(), text)) {
          result.add(tv);
        }
      }
    }

    return result;
  }

  public static final boolean isWhitespaceOrSpace(char ch) {
    // Counts both Java whitespace and Unicode space characters, so a no-break space also matches.
    return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
  }

  public static void resolveEditorParent(View view, EditorInfo info, InputConnection inputConnection) {
      // The parent chain is walked only when there is an input connection and no hint text, and
      // the walk stops at the first parent that is not a View.
      if (inputConnection != null && info.hintText == null) {
          ViewParent p = view.getParent();
          while (p instanceof View) {
              p = p.getParent();
          }
      }
  }

  public static FamilyResourceEntry parseFontFamily(XmlResourceParser parser, Resources resources) throws IOException, XmlPullParserException {
    int type;
    // Event types are the XmlPullParser constants: 2 is START_TAG, 1 is END_DOCUMENT and 3 is
    // END_TAG. This loop stops at the first start tag or at the end of the document.
    do {
      type = parser.next();
    } while(type != 2 && type != 1);

    if (type != 2) {
      throw new XmlPullParserException("No start tag found");
    } else {
      parser.require(2, (String)null, "font-family");
      if (parser.getName().equals("font-family")) {
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), androidx.core.R.styleable.FontFamily);
        String authority = array.getString(0);
        String providerPackage = array.getString(4);
        String query = array.getString(5);
        int certsId = array.getResourceId(1, 0);
        int styleValue = array.getInteger(2, 1);
        int weightValue = array.getInteger(3, 500);
        String variationSettings = array.getString(6);
        array.recycle();
        // When authority, package and query are all set, the family is a provider request. Its
        // child elements are skipped up to the closing tag of the family.
        if (authority != null && providerPackage != null && query != null) {
          while(parser.next() != 3) {
            skipElement(parser);
          }

          List<List<byte[]>> certs = loadCertificates(resources, certsId);
          return new ProviderResourceEntry(new FontRequest(authority, providerPackage, query, certs), styleValue, weightValue, variationSettings);
        } else {
          ArrayList fonts = new ArrayList();

          int fontStyle;
          while(true) {
            if (parser.next() == 3) {
              // A family with no font children gets to the break and returns null.
              if (!fonts.isEmpty()) {
                return new FontFamilyFilesResourceEntry((FontFileResourceEntry[])fonts.toArray(new FontFileResourceEntry[0]));
              }
              break;
            }

            if (parser.getEventType() == 2) {
              if (parser.getName().equals("font")) {
                TypedArray array2 = resources.obtainAttributes(Xml.asAttributeSet(parser), androidx.core.R.styleable.FontFamilyFont);
                // Each attribute is read from its first index when that has a value, and from the
                // second index otherwise. Weight, for example, comes from 8, else from 1, with a
                // default of 400.
                fontStyle = array2.hasValue(8) ? 8 : 1;
                int weightValue_ = array2.getInt(fontStyle, 400);
                fontStyle = array2.hasValue(6) ? 6 : 2;
                // A style value of 1 means italic, and the default of 0 means not italic.
                boolean italicStyle = 1 == array2.getInt(fontStyle, 0);
                int resourceId = array2.hasValue(9) ? 9 : 3;
                fontStyle = array2.hasValue(7) ? 7 : 4;
                String fileFontName = array2.getString(fontStyle);
                int ttcIndex = array2.getInt(resourceId, 0);
                fontStyle = array2.hasValue(5) ? 5 : 0;
                int fontRes = array2.getResourceId(fontStyle, 0);
                String fontName = array2.getString(fontStyle);
                array2.recycle();

                // Any children of a font element are skipped so that the parser ends on its
                // closing tag.
                while(parser.next() != 3) {
                  skipElement(parser);
                }

                fonts.add(new FontFileResourceEntry(fontName, weightValue_, italicStyle, fileFontName, ttcIndex, fontRes));
              } else {
                skipElement(parser);
              }
            }
          }
          return null;
        }
      } else {
        skipElement(parser);
        return null;
      }
    }
  }

  public static List loadCertificates(Resources resources, int certsId) {
    // Resource id 0 means no certificates, and gives an empty list.
    if (certsId == 0) {
      return Collections.emptyList();
    } else {
      TypedArray array = resources.obtainTypedArray(certsId);

      Object result;
      try {
        if (array.length() != 0) {
          ArrayList signatures = new ArrayList();
          // Type 1 is TypedValue.TYPE_REFERENCE. Here each entry points to its own string array,
          // which becomes one list of decoded byte arrays, and entries with id 0 are skipped.
          if (array.getType(0) == 1) {
            int index = 0;

            while(index < array.length()) {
              int certId = array.getResourceId(index, 0);
              if (certId != 0) {
                String[] cert = resources.getStringArray(certId);
                ArrayList bytes = new ArrayList();

                for (String c : cert) {
                  bytes.add(Base64.decode(c, 0));
                }

                signatures.add(bytes);
              }

              ++index;
            }
          } else {
            // Otherwise the resource itself is a single string array, and it becomes one list.
            String[] cert_ = resources.getStringArray(certsId);
            ArrayList bytes = new ArrayList();

            for (String encoded : cert_) {
              bytes.add(Base64.decode(encoded, 0));
            }

            signatures.add(bytes);
          }

          return signatures;
        }

        result = Collections.emptyList();
      } finally {
        // The finally block recycles the array on the early return as well, and also when decoding
        // throws.
        array.recycle();
      }

      return (List)result;
    }
  }

  public static TypedValue resolveThemeAttribute(Context context, int attrRes) {
    TypedValue tv = new TypedValue();
    // Passing true follows references, so an attribute that points to another resource resolves to
    // the final value. Null means the theme does not define the attribute.
    boolean resolved = context.getTheme().resolveAttribute(attrRes, tv, true);
    return resolved ? tv : null;
  }

  public static int requireThemeAttribute(Context context, String attributeName, int attrRes) {
    TypedValue tv = resolveThemeAttribute(context, attrRes);
    if (tv == null) {
      // The message names both the caller and the resource name of the missing attribute.
      throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", attributeName, context.getResources().getResourceName(attrRes)));
    } else {
      return tv.data;
    }
  }

  // Skips the current element together with all of its nested children.
  public static void skipElement(XmlResourceParser parser) throws IOException, XmlPullParserException {
    // Must be called with the parser on a start tag. For <a><b/></a>, the start of b raises the
    // depth to 2, the end of b brings it to 1, and the end of a brings it to 0.
    int depth = 1;
    while (depth > 0) {
      int type = parser.next();
      if (type == 2) {
        ++depth;
      } else if (type == 3) {
        --depth;
      }
    }

  }
}

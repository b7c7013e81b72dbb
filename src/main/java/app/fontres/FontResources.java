/*
 * Collects the values of string resources whose field names contain "define_font_", found by
 * reflection on the app's R$string class. getFontStrings locates that class, collectFontStrings
 * filters its fields, and getStringByName resolves each name to its text.
 */
package app.fontres;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FontResources {
    private static String[] collectFontStrings(Context context, Field[] fields) {
        ArrayList<String> names = new ArrayList<>();

        for (Field field : fields) {
            if (field.getName().contains("define_font_")) {
                String value = getStringByName(context, field.getName());
                names.add(value);
            }
        }
        return names.toArray(new String[names.size()]);
    }

    public static String[] getFontStrings(Context context) {
        Class res = findResourceClass(context.getPackageName());
        if (res != null) {
            return collectFontStrings(context, res.getFields());
        }
        // When no R$string class is found, the result is an empty array.
        return new String[0];
    }

    private static String getStringByName(Context context, String aString) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(aString, "string", packageName);
        // A name with no matching resource yields "" instead of being skipped, so every matching
        // field adds one entry.
        if (resId == 0) {
            return "";
        } else {
            return context.getString(resId);
        }
    }

    // Walks up the package name until an R$string class is found
    private static Class findResourceClass(String packageName) {
        String resourcePackageName = packageName;
        while (true) {
            try {
                return Class.forName(resourcePackageName + ".R$string");
            } catch (ClassNotFoundException e) {
                // Example: for "com.a.b" it tries com.a.b, then com.a, then com; after that the
                // name is empty and null is returned.
                if (resourcePackageName.contains(".")) {
                    int index = resourcePackageName.lastIndexOf('.');
                    resourcePackageName = resourcePackageName.substring(0, index);
                } else {
                    resourcePackageName = "";
                }
                if (TextUtils.isEmpty(resourcePackageName)) {
                    return null;
                }
            }
        }
    }
}

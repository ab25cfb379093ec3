/*
 * Wraps a native dictionary symbol style handle, built from a portal item, from two strings, or by
 * static factories that take a string or an existing handle. Dictionary name and specification
 * type are read from the handle on each call. Configuration properties, configurations and field
 * name lists are fetched once and kept in fields. getSymbolAsync converts an attribute map for the
 * native side and returns a future that turns the native result element into a Symbol.
 */
package com.esri.arcgisruntime.internal.symbology;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreDictionarySymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.util.i0_2;
import com.esri.arcgisruntime.internal.util.i_2;
import com.esri.arcgisruntime.internal.util.j_2;
import com.esri.arcgisruntime.internal.util.m_2;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.symbology.DictionarySymbolStyleConfiguration;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.SymbolStyle;

import java.util.List;
import java.util.Map;

public final class a extends SymbolStyle {
    /**
     * The same handle is given to the superclass and kept here with its specific type for the
     * dictionary calls.
     */
    private CoreDictionarySymbolStyle mCoreDictionarySymbolStyle;
    /**
     * Each cache stays null until its getter first runs, and is then reused.
     */
    private Map<String, String> mConfigurationProperties;
    private List<DictionarySymbolStyleConfiguration> mConfigurationSettings;
    private List<String> mSymbologyFieldNames;
    private List<String> mTextFieldNames;

    private a(CoreDictionarySymbolStyle coreDictionarySymbolStyle) {
        super(coreDictionarySymbolStyle);
        this.mCoreDictionarySymbolStyle = coreDictionarySymbolStyle;
    }

    public a(PortalItem portalItem) {
        // b builds the native style inside this(...), which must be the first statement, and the
        // portal item is recorded afterwards.
        this(b(portalItem));
        setPortalItem(portalItem);
    }

    public static a a(CoreDictionarySymbolStyle coreDictionarySymbolStyle) {
        // A null handle gives null instead of a wrapper.
        return coreDictionarySymbolStyle != null ? new a(coreDictionarySymbolStyle) : null;
    }

    public static a a(String str) {
        a style = new a(CoreDictionarySymbolStyle.b(str));
        // The portal item is rebuilt from the native handle's l() result, unlike b(String), which
        // leaves it unset.
        style.setPortalItem(PortalItem.createFromInternal(style.getInternal().l()));
        return style;
    }

    public static a b(String str) {
        return new a(CoreDictionarySymbolStyle.c(str));
    }

    public a(String str, String str2) {
        this(new CoreDictionarySymbolStyle(str, str2));
    }

    public final Map<String, String> getConfigurationProperties() {
        if (this.mConfigurationProperties == null) {
            this.mConfigurationProperties = new m_2(this.mCoreDictionarySymbolStyle.p());
        }
        return this.mConfigurationProperties;
    }

    public final List<DictionarySymbolStyleConfiguration> getConfigurations() {
        // Unlike the other caches, an empty list is fetched again on every call until the native
        // side returns configurations.
        if (this.mConfigurationSettings == null || this.mConfigurationSettings.isEmpty()) {
            this.mConfigurationSettings = i0_2.a(this.mCoreDictionarySymbolStyle.q());
        }
        return this.mConfigurationSettings;
    }

    public final String getDictionaryName() {
        return this.mCoreDictionarySymbolStyle.r();
    }

    public final String getSpecificationType() {
        return this.mCoreDictionarySymbolStyle.s();
    }

    public final ListenableFuture<Symbol> getSymbolAsync(Map<String, Object> map) {
        com.esri.arcgisruntime.internal.util.f_2.b(map, "attributes");
        // The map is converted with String keys and Object values, and the returned future's a
        // method turns the completed element into a Symbol.
        CoreTask task = this.mCoreDictionarySymbolStyle.a(i_2.a(map, String.class, Object.class));
        return new com.esri.arcgisruntime.internal.concurrent.b_2<Symbol>(task) {
            @Override
            public Symbol a(CoreElement coreElement) {
                return j_2.a(coreElement.l2());
            }
        };
    }

    public final List<String> getSymbologyFieldNames() {
        if (this.mSymbologyFieldNames == null) {
            this.mSymbologyFieldNames = i0_2.a(this.mCoreDictionarySymbolStyle.t());
        }
        return this.mSymbologyFieldNames;
    }

    public final List<String> getTextFieldNames() {
        if (this.mTextFieldNames == null) {
            this.mTextFieldNames = i0_2.a(this.mCoreDictionarySymbolStyle.u());
        }
        return this.mTextFieldNames;
    }

    /**
     * A static helper, so the portal item constructor can build the native style within its
     * this(...) call.
     */
    private static CoreDictionarySymbolStyle b(PortalItem portalItem) {
        com.esri.arcgisruntime.internal.util.f_2.b(portalItem, "portalItem");
        return new CoreDictionarySymbolStyle(portalItem.getInternal());
    }

    @Override
    public CoreDictionarySymbolStyle getInternal() {
        return this.mCoreDictionarySymbolStyle;
    }
}

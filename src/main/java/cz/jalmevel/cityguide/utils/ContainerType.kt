/*
 * Maps each recycling container type to its short string code and to how it is shown: a background
 * color, a text color, an icon drawable, a Czech display name and an HTML-formatted description.
 * Every accessor is an if-chain on the enum constant, with Others taking the final fallback
 * branch. Adding a constant therefore means extending each chain, or the new constant silently
 * receives the Others values. The companion lookup turns a code string back into a constant, so
 * callers can parse a stored or received code and then ask the constant for its presentation.
 */
package cz.jalmevel.cityguide.utils

import android.graphics.Color
import android.graphics.drawable.Drawable

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETDrawable

/**
 * The value code is the key that getTypeByStr matches against. Codes must stay distinct, because
 * the lookup returns the first constant in its chain whose code matches, and a duplicate would
 * hide any later constant with the same code.
 */
enum class ContainerType(val value: String) {
    GlassClear("sc"),
    GlassColor("sb"),
    Plastic("u"),
    Tetrapak("nk"),
    Paper("p"),
    /**
     * Others carries code "o", but no lookup branch tests for it. It is reached only as the
     * fallback, so "o" and every unknown code both resolve here.
     */
    Others("o");

    /**
     * Returns a packed ARGB int from Color.parseColor. The hex literals are fixed, so a malformed
     * one would throw IllegalArgumentException every time that branch runs, not at build time.
     */
    fun getColor(): Int {
        if (this == GlassClear) return Color.parseColor("#e8e8e8")
        if (this == GlassColor) return Color.parseColor("#009115")
        if (this == Plastic) return Color.parseColor("#ffc700")
        if (this == Tetrapak) return Color.parseColor("#fc8300")
        if (this == Paper) return Color.parseColor("#006fbe")
        return Color.parseColor("#ffffff")
    }

    /**
     * Text color intended for drawing over getColor(). getIcon passes this same value with each
     * drawable, so changing a color here also changes what the icon receives.
     */
    fun getTextColor(): Int {
        if (this == GlassClear) return Color.parseColor("#000000")
        if (this == GlassColor) return Color.parseColor("#FFFFFF")
        if (this == Plastic) return Color.parseColor("#000000")
        if (this == Tetrapak) return Color.parseColor("#FFFFFF")
        if (this == Paper) return Color.parseColor("#FFFFFF")
        return Color.parseColor("#ffffff")
    }

    /**
     * Each drawable resource shares its suffix with the constant's code, for example container_nk
     * for Tetrapak "nk". Others has no drawable and returns null, so any caller showing an icon
     * has to handle a missing one.
     */
    fun getIcon(): Drawable? {
        if (this == GlassClear) return appContext.getETDrawable(R.drawable.container_sc, getTextColor())
        if (this == GlassColor) return appContext.getETDrawable(R.drawable.container_sb, getTextColor())
        if (this == Plastic) return appContext.getETDrawable(R.drawable.container_u, getTextColor())
        if (this == Tetrapak) return appContext.getETDrawable(R.drawable.container_nk, getTextColor())
        if (this == Paper) return appContext.getETDrawable(R.drawable.container_p, getTextColor())
        return null
    }

    /**
     * Display name in Czech. Others falls back to a generic label, which is the same string
     * getText returns for it.
     */
    fun getName(): String {
        if (this == GlassClear) return "Sklo čiré"
        if (this == GlassColor) return "Sklo barevné"
        if (this == Plastic) return "Umělá hmota (plast)"
        if (this == Tetrapak) return "Nápojový karton"
        if (this == Paper) return "Papír"
        return "Ostatní"
    }

    /**
     * Returns markup rather than plain text. Bold and line-break HTML tags split each entry into
     * an intro, an allowed-items section and a disallowed-items section. It needs an HTML-aware
     * renderer before display, otherwise the tags appear literally.
     */
    fun getText(): String {
        if (this == GlassClear) return "<b>Čiré sklo</b> se vhazuje do bílého kontejneru, barevné do zeleného. Pokud jsou k dispozici oba, " +
                "je důležité třídit sklo i podle barev. Pokud máte kontejner na sklo jen jeden, pak do něj dávejte sklo bez ohledu " +
                "na barvu. Vytříděné sklo není nutné rozbíjet, bude se dále třídit! Díky svým vlastnostem se dá skleněný odpad " +
                "recyklovat do nekonečna.<br><br><b>ANO</b><br>Do bílého kontejneru vhazujte sklo čiré, tedy sklenice od kečupů, " +
                "marmelád či zavařenin a rozbité skleničky.<br><br><b>NE</b><br>Do těchto nádob nepatří keramika a porcelán. Nepatří " +
                "sem ani autosklo, zrcadla nebo třeba drátované sklo, zlacená a pokovená skla. Varné a laboratorní sklo, stejně jako " +
                "sklokeramika do zeleného kontejneru také nepatří. Vratné zálohované sklo vracejte zpět do obchodu."
        if (this == GlassColor) return "<b>Barevné sklo</b> se vhazuje do zeleného kontejneru, čiré do bílého. Pokud jsou k dispozici oba, " +
                "je důležité třídit sklo i podle barev. Pokud máte kontejner na sklo jen jeden, pak do něj dávejte sklo bez ohledu " +
                "na barvu. Vytříděné sklo není nutné rozbíjet, bude se dále třídit! Díky svým vlastnostem se dá skleněný odpad " +
                "recyklovat do nekonečna.<br><br><b>ANO</b><br>Do zeleného kontejneru můžeme vhazovat barevné sklo, například " +
                "lahve od vína, alkoholických i nealkoholických nápojů. Vhodit do zeleného kontejneru můžete také tabulové sklo z oken " +
                "a ze dveří.<br><br><b>NE</b><br>Do těchto nádob nepatří keramika a porcelán. Nepatří sem ani autosklo, zrcadla nebo " +
                "třeba drátované sklo, zlacená a pokovená skla. Varné a laboratorní sklo, stejně jako sklokeramika do zeleného " +
                "kontejneru také nepatří. Vratné zálohované sklo vracejte zpět do obchodu."
        if (this == Plastic) return "<b>Plast</b> patří do žlutého kontejneru. V průměrné české popelnici zabírají nejvíc místa ze " +
                "všech odpadů, proto je nejenom důležité jejich třídění, ale i sešlápnutí či zmačkání před vyhozením. V některých " +
                "městech a obcích se spolu s pastovým odpadem třídí i nápojové kartony. Záleží na podmínkách a technickém vybavení " +
                "třídících linek v okolí. Proto je důležité sledovat nálepky na jednotlivých kontejnerech.<br><br><b>ANO</b><br>Do " +
                "kontejnerů na plasty patří fólie, sáčky, plastové tašky, sešlápnuté PET láhve, obaly od pracích, čistících a " +
                "kosmetických přípravků, kelímky od jogurtů, mléčných výrobků, balící fólie od spotřebního zboží, obaly od CD disků " +
                "a další výrobky z plastů.<br>Pěnový polystyren sem vhazujeme v menších kusech.<br><br><b>NE</b><br>Naopak sem " +
                "nepatří mastné obaly se zbytky potravin nebo čistících přípravků, obaly od žíravin, barev a jiných nebezpečných " +
                "látek, podlahové krytiny či novodurové trubky."
        if (this == Tetrapak) return "<b>Nápojový karton</b> známý jako krabice na mléko nebo víno. Vhazují se do kontejnerů " +
                "různých barev a tvarů, ale vždy označených oranžovou nálepkou - případně do oranžových pytlů. Záleží na tom, jak " +
                "má obec systém sběru nápojových kartonů nastavený.<br><br><b>ANO</b><br>Pokud najdete oranžovou nálepku, pak sem " +
                "patří krabice od džusů, vína, mléka a mléčných výrobků, které je potřeba před vhozením do kontejneru řádně " +
                "sešlápnout.<br><br><b>NE</b><br>Nepatří sem \"měkké\" sáčky, například od kávy a různých potravin v prášku. " +
                "Neodhazujte sem ani nápojové kartony obsahující zbytky nápojů a potravin."
        if (this == Paper) return "<b>Papír</b> patří do modrého kontejneru. Ze všech tříděných odpadů právě papíru vyprodukuje " +
                "průměrná česká domácnost za rok hmotnostně nejvíc. Modré kontejnery na papír bývají nejsnazším způsobem, jak se ho " +
                "správně zbavit. Alternativu pak poskytují sběrné suroviny, které nejsou vždy dostupné, na druhou stranu nabízejí za " +
                "papír roztříděný podle druhů finanční odměnu.<br><br><b>ANO</b><br>Vhodit sem můžeme například časopisy, noviny, " +
                "sešity, krabice, papírové obaly, cokoliv z lepenky, nebo knihy. Obálky s fóliovými okénky sem můžete také vhazovat, " +
                "Nevadí ani papír s kancelářskými sponkami. Zpracovatelé si s nimi umí poradit. Bublinkové obálky vhazujeme pouze " +
                "bez plastového vnitřku!<br><br><b>NE</b><br>Do modrého kontejneru nepatří celé svazky knih (vhazovat pouze bez " +
                "vazby, ve větším počtu patří na sběrný dvůr), uhlový, mastný nebo jakkoliv znečištěný papír. Tyto materiály nelze " +
                "už nadále recyklovat. To samé platí o termopapíru (účtenkách). Pozor, použité dětské pleny opravdu nepatří do " +
                "kontejneru na papír, ale do popelnice!"
        // Others has no long description, so its short label doubles as the body text and contains
        // no markup.
        return "Ostatní"
    }

    companion object {
        /**
         * Comparison is exact and case-sensitive: "sb" gives GlassColor, while "SB", " sb" or an
         * empty string all give Others. It never returns null, so unknown input is folded into
         * Others instead of failing, and callers cannot tell a real Others code from a bad one.
         */
        fun getTypeByStr(value: String): ContainerType {
            if (value == GlassClear.value) return GlassClear
            if (value == GlassColor.value) return GlassColor
            if (value == Plastic.value) return Plastic
            if (value == Tetrapak.value) return Tetrapak
            if (value == Paper.value) return Paper
            return Others
        }
    }
}

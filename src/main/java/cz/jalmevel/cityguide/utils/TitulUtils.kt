/*
 * Strips Czech and foreign academic, military and police titles, and "ev. č." registration
 * numbers, from text. ignoreTituls walks the combined list `all` and deletes every occurrence of
 * each title. ignoreEvidencniCislo applies one regex. Both keep no state and are reached through
 * the String extensions in TitulUtilsKt.
 */
package cz.jalmevel.cityguide.utils

class TitulUtils {

    companion object {

        private val akademicke = listOf<String>(
                "Bc.", "BcA.", "Ing. arch.", "ing. arch.", "Ing.", "ing.",
                "MUDr.", "MDDr.", "MSDr.", "MVDr.", "MgA.", "Mgr.", "JUDr.", "RNDr.", "PharmDr.",
                "ThDr.", "ThLic.", "PhDr.", "PaedDr.", "RSDr.", "RCDr.", "RTDr.", "Dr.",
                "ak. arch.", "akad. arch.", "ak. mal.", "akad. mal.", "ak. soch.", "akad. soch.")
        private val akademicko_vedecke = listOf<String>("Ph.D.", "Th.D.", "CSc.", "DrSc.", "Dr.", "DSc.")
        private val vedecko_pedagogicke = listOf<String>("doc.", "prof.")
        private val dis = listOf<String>("DiS.", "Dis.")
        private val zahranicni = listOf<String>("BBA", "MBA", "BPA", "MPA", "B.Th.",
                "M.Th.", "B.A.", "M.A.", "BSc.", "MSc.", "BLaw", "LL.B.", "MLaw", "LL.M.", "MMed.", "M.D.",
                "Dipl.-Ing.", "EngD.")
        private val vojenske = listOf<String>("voj.", "sv.", "svob.", "des.", "čet.", "rtn.",
                "rtm.", "nrtm.", "prap.", "nprap.", "št. prap.", "šprap.", "por.", "npor.", "kpt.", "mjr.",
                "pplk.", "plk.", "brig. gen.", "genmjr.", "genpor.", "arm. gen.", "pprap.", "ppor.", "genplk.")
        private val policejni = listOf<String>("rtn.", "nstržm.", "pprap.",
                "prap.", "nprap.", "ppor.", "por.", "npor.", "kpt.", "mjr.", "pplk.", "plk.", "brig. gen.",
                "genmjr.", "genpor. ")

        /**
         * ignoreTituls replaces the longest titles first, so a title that holds a shorter one
         * ("npor." holds "por.", "Dipl.-Ing." holds "Ing.") is removed whole.
         */
        val all = (akademicke + akademicko_vedecke + vedecko_pedagogicke + dis +
                zahranicni + vojenske + policejni).sortedByDescending { it.length }


        /**
         * The input is trimmed before removal but not after, so "Ing. Jan Novák" becomes " Jan
         * Novák" with its leading space. Titles listed in more than one group are simply replaced
         * again with no effect.
         */
        fun ignoreTituls(s: String) : String {
            var ret = s.trim()

            for (titul in all) {
                ret = ret.replace(titul, "")
            }

            return ret
        }

        /**
         * Matches "ev", an optional dot, a space, "č", an optional dot, a space and any run of
         * digits, so "Dům ev. č. 123" becomes "Dům ".
         */
        fun ignoreEvidencniCislo(s: String): String {
            val r = Regex("ev\\.? č\\.? [0-9]*")
            return r.replace(s, "")
        }
    }
}

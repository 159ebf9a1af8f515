/*
 * Maps named HTML character entities to the characters they stand for and decodes them inside
 * text. Each constant holds a character and its full entity code, semicolon included.
 * getCharacterByCode looks up a single code, while replaceAllCode walks values() in declaration
 * order and swaps every code for its character, so the order of the constants matters. The
 * annotation makes Jackson write each constant as an object of its getter properties rather than
 * as its name.
 */
package cn.belrilia.common.framework.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum HtmlEntityEnum {
	times("×","&times;"),
	
//	Greek
	Alpha("Α","&Alpha;"),
	Delta("Δ","&Delta;"),
	Eta("Η","&Eta;"),
	Kappa("Κ","&Kappa;"),
	Nu("Ν","&Nu;"),
	Pi("Π","&Pi;"),
	Tau("Τ","&Tau;"),
	Chi("Χ","&Chi;"),
	alpha("α","&alpha;"),
	delta("δ","&delta;"),
	eta("η","&eta;"),
	kappa("κ","&kappa;"),
	nu("ν","&nu;"),
	pi("π","&pi;"),
	sigma("σ","&sigma;"),
	phi("φ","&phi;"),
	omega("ω","&omega;"),
	piv("ϖ","&piv;"),
	
	prime("′","&prime;"),
	frasl("⁄","&frasl;"),
	real("ℜ","&real;"),
	larr("←","&larr;"),
	darr("↓","&darr;"),
	lArr("⇐","&lArr;"),
	dArr("⇓","&dArr;"),
	
	part("∂","&part;"),
	nabla("∇","&nabla;"),
	ni("∋","&ni;"),
	minus("−","&minus;"),
	prop("∝","&prop;"),
	and("∧","&and;"),
	cup("∪","&cup;"),
	sim("∼","&sim;"),
	ne("≠","&ne;"),
	ge("≥","&ge;"),
	nsub("⊄","&nsub;"),
	oplus("⊕","&oplus;"),
	sdot("⋅","&sdot;"),
	lfloor("⌊","&lfloor;"),
	spades("♠","&spades;"),
	diams("♦","&diams;"),
	
	cent("¢","&cent;"),
	yen("¥","&yen;"),
	uml("¨","&uml;"),
	laquo("«","&laquo;"),
	reg("®","&reg;"),
	plusmn("±","&plusmn;"),
	acute("´","&acute;"),
	lt("<","&lt;"),
	
//	Greek
	Beta("Β","&Beta;"),
	Epsilon("Ε","&Epsilon;"),
	Theta("Θ","&Theta;"),
	Lambda("Λ","&Lambda;"),
	Xi("Ξ","&Xi;"),
	Rho("Ρ","&Rho;"),
	Upsilon("Υ","&Upsilon;"),
	Psi("Ψ","&Psi;"),
	
	beta("β","&beta;"),
	epsilon("ε","&epsilon;"),
	theta("θ","&theta;"),
	lambda("λ","&lambda;"),
	xi("ξ","&xi;"),
	rho("ρ","&rho;"),
	tau("τ","&tau;"),
	chi("χ","&chi;"),
	thetasym("ϑ","&thetasym;"),
	
	bull("•","&bull;"),
	Prime("″","&Prime;"),
	weierp("℘","&weierp;"),
	trade("™","&trade;"),
	uarr("↑","&uarr;"),
	harr("↔","&harr;"),
	uArr("⇑","&uArr;"),
	hArr("⇔","&hArr;"),
	exist("∃","&exist;"),
	isin("∈","&isin;"),
	prod("∏","&prod;"),
	lowast("∗","&lowast;"),
	infin("∞","&infin;"),
	or("∨","&or;"),
	/**
	 * Named with a leading underscore because int is a Java keyword; its code is still "&int;".
	 */
	_int("∫","&int;"),
	cong("≅","&cong;"),
	equiv("≡","&equiv;"),
	sub("⊂","&sub;"),
	sube("⊆","&sube;"),
	otimes("⊗","&otimes;"),
	lceil("⌈","&lceil;"),
	rfloor("⌋","&rfloor;"),
	clubs("♣","&clubs;"),
	nbsp(" ","&nbsp;"),

	pound("£","&pound;"),
	brvbar("¦","&brvbar;"),
	copy("©","&copy;"),
	not("¬","&not;"),
	macr("¯","&macr;"),
	sup2("²","&sup2;"),
	micro("µ","&micro;"),
	gt(">","&gt;"),
	
//	Greek
	Gamma("Γ","&Gamma;"),
	Zeta("Ζ","&Zeta;"),
	Iota("Ι","&Iota;"),
	Mu("Μ","&Mu;"),
	Omicron("Ο","&Omicron;"),
	Sigma("Σ","&Sigma;"),
	Phi("Φ","&Phi;"),
	Omega("Ω","&Omega;"),
	
	gamma("γ","&gamma;"),
	zeta("ζ","&zeta;"),
	iota("ι","&iota;"),
	mu("μ","&mu;"),
	omicron("ο","&omicron;"),
	sigmaf("ς","&sigmaf;"),
	upsilon("υ","&upsilon;"),
	psi("ψ","&psi;"),
	upsih("ϒ","&upsih;"),
	
	hellip("…","&hellip;"),
	oline("‾","&oline;"),
	image("ℑ","&image;"),
	alefsym("ℵ","&alefsym;"),
	rarr("→","&rarr;"),
	crarr("↵","&crarr;"),
	rArr("⇒","&rArr;"),
	forall("∀","&forall;"),
	empty("∅","&empty;"),
	notin("∉","&notin;"),
	sum("∑","&sum;"),
	radic("√","&radic;"),
	ang("∠","&ang;"),
	cap("∩","&cap;"),
	there4("∴","&there4;"),
	asymp("≈","&asymp;"),
	le("≤","&le;"),
	sup("⊃","&sup;"),
	supe("⊇","&supe;"),
	perp("⊥","&perp;"),
	rceil("⌉","&rceil;"),
	loz("◊","&loz;"),
	hearts("♥","&hearts;"),
	iexcl("¡","&iexcl;"),
	curren("¤","&curren;"),
	sect("§","&sect;"),
	ordf("ª","&ordf;"),
	/**
	 * The character is empty, so replaceAllCode deletes every "&shy;" instead of putting a glyph
	 * in its place.
	 */
	shy("","&shy;"),
	deg("°","&deg;"),
	sup3("³","&sup3;"),
	
	quot("\"","&quot;"),
	/**
	 * Must stay last, because replaceAllCode applies entries in declaration order. This way
	 * "&amp;lt;" becomes "&lt;" and is not decoded a second time to "<".
	 */
	_and("&","&amp;");
	
	/**
	 * Text that replaceAllCode puts in place of code; it may be empty, as with shy.
	 */
	private String character;
	/**
	 * Full entity including the leading & and trailing semicolon; both lookup and replacement
	 * match it literally.
	 */
	private String code;
	
	private HtmlEntityEnum(String character, String code){
		this.character = character;
		this.code = code;
	}
	
	/**
	 * Matches the whole entity exactly and case-sensitively, so "&Prime;" gives "″" while
	 * "&prime;" gives "′". Returns null for a null, empty or unknown code.
	 */
	public static String getCharacterByCode(String code){
		if(StringUtils.isEmpty(code)){
			return null;
		}
		for (HtmlEntityEnum html : values()) {
			if(html.getCode().equals(code)){
				return html.getCharacter();
			}
		}
		return null;
	}
	
	/**
	 * Returns "" for null or empty input, never null. For example, "a&lt;b &amp; c" becomes "a<b &
	 * c".
	 */
	public static String replaceAllCode(String str){
		if(StringUtils.isEmpty(str)){
			return "";
		}
		// Every code starts with &, so text without one cannot change and is returned as given,
		// skipping a replace pass for each constant.
		if(str.indexOf("&") == -1){
			return str;
		}
		// Because each code ends in a semicolon, "&sup;" never matches inside "&sup2;" and "&sub;"
		// never inside "&sube;". Entities missing from the table, such as numeric "&#169;", are
		// left untouched.
		for (HtmlEntityEnum html : values()) {
			// String.replace is literal rather than a regex and replaces all occurrences; text
			// produced here is searched again by every later constant, which is why _and comes
			// last.
			str = str.replace(html.getCode(), html.getCharacter());
		}
		return str;
	}
	
	public String getCharacter() {
		return character;
	}

	/**
	 * Setters change the constant itself, so the new value is seen by every later lookup and
	 * replace in the process.
	 */
	public void setCharacter(String character) {
		this.character = character;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
}

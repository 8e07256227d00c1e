// Stands for MarqueeView's IMarqueeItem under its obfuscated name (b.i.a.a_2): an item that gives
// the text the marquee shows, a() being marqueeMessage().
package b.i.a;

public interface a_2 {
    CharSequence a();
}

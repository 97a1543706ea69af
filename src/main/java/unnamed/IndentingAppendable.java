/*
 * Wraps another Appendable and forwards every write. atLineStart records whether the last
 * character written was a newline, so the indent is added lazily, just before the next character
 * rather than straight after the newline. Both CharSequence overloads treat null as an empty
 * string, and the whole-sequence form delegates to the ranged one.
 */
package unnamed;

import java.io.IOException;

// Writes two spaces at the start of every line before passing text on.
public final class IndentingAppendable implements Appendable {
    public final Appendable delegate;
    /**
     * Starts true, so the very first character written gets an indent.
     */
    public boolean atLineStart = true;

    public IndentingAppendable(Appendable delegate) {
        this.delegate = delegate;
    }

    @Override
    public Appendable append(char c) throws IOException {
        boolean atLineStart = this.atLineStart;
        Appendable delegate = this.delegate;
        if (atLineStart) {
            this.atLineStart = false;
            delegate.append("  ");
        }
        // Set from the character being written, so a newline defers the next indent until another
        // append arrives.
        this.atLineStart = c == '\n';
        delegate.append(c);
        return this;
    }

    @Override
    public Appendable append(CharSequence sequence) throws IOException {
        if (sequence == null) {
            sequence = "";
        }
        // A null sequence becomes an empty range, so at most a pending indent is written.
        append(sequence, 0, sequence.length());
        return this;
    }

    @Override
    public Appendable append(CharSequence sequence, int start, int end) throws IOException {
        if (sequence == null) {
            sequence = "";
        }
        boolean atLineStart = this.atLineStart;
        Appendable delegate = this.delegate;
        // Even an empty range writes a pending indent here and then clears the flag.
        if (atLineStart) {
            this.atLineStart = false;
            delegate.append("  ");
        }
        // Newlines inside the range are followed by an indent; a trailing newline leaves the
        // indent pending until more text arrives.
        int lineStart = start;
        for (int i = start; i < end; i++) {
            if (sequence.charAt(i) == '\n' && i + 1 < end) {
                delegate.append(sequence, lineStart, i + 1);
                delegate.append("  ");
                lineStart = i + 1;
            }
        }
        delegate.append(sequence, lineStart, end);
        // Writing "a\nb\n" outputs "a\n  b\n" and leaves the flag true, so the next write starts
        // with two spaces; an empty range leaves it false.
        this.atLineStart = end > start && sequence.charAt(end - 1) == '\n';
        return this;
    }
}

package unnamed;

import java.io.IOException;

// Writes two spaces at the start of every line before passing text on.
public final class IndentingAppendable implements Appendable {
    public final Appendable delegate;
    public boolean atLineStart = true;

    public IndentingAppendable(Appendable delegate) {
        this.delegate = delegate;
    }

    @Override
    public Appendable append(char c) throws IOException {
        // The indent is written lazily before a line's first character, so a trailing newline adds
        // no indent until more text arrives.
        boolean atLineStart = this.atLineStart;
        Appendable delegate = this.delegate;
        if (atLineStart) {
            this.atLineStart = false;
            delegate.append("  ");
        }
        this.atLineStart = c == '\n';
        delegate.append(c);
        return this;
    }

    @Override
    public Appendable append(CharSequence sequence) throws IOException {
        if (sequence == null) {
            // A null sequence writes nothing, but a pending indent is still written.
            sequence = "";
        }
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
        if (atLineStart) {
            this.atLineStart = false;
            delegate.append("  ");
        }
        // Only the last character of the range decides line-start state. Newlines inside the range
        // get no indent after them.
        this.atLineStart = sequence.length() > 0 && sequence.charAt(end - 1) == '\n';
        delegate.append(sequence, start, end);
        return this;
    }
}

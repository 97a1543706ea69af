/*
 * Runs subclass work as a Runnable and stores its outcome in a shared result object. It also walks
 * a chain of dependent ids to mark each one in the database, then notifies the processor and each
 * listener held by the manager. Database updates for the whole chain finish before any
 * notification starts.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.LinkedList;
import java.util.List;

public abstract class AsyncTaskRunner implements Runnable {
    /**
     * Completed once by run: with ei.c after doWork returns, or with the thrown error wrapped in
     * OF.
     */
    public final ei future = new ei(1);

    public static void cancelWorkRecursively(b10 manager, String str) {
        WorkDatabase database = manager.j;
        p10 specDao = database.u();
        ei dependencies = database.f();

        LinkedList linkedList = new LinkedList();
        linkedList.add(str);
        // Breadth-first: the dependents of each removed id, from dependencies.e, are appended, so
        // indirect dependents are reached too.
        while (!linkedList.isEmpty()) {
            String str2 = (String) linkedList.remove();
            int state = specDao.j(str2);
            // Ids in state 3 or 4 are left unchanged, but their dependents are still queued.
            if (state != 3 && state != 4) {
                WorkDatabase db = specDao.a;
                db.b();
                sP statementHolder = specDao.e;
                kp statement = statementHolder.a();
                if (str2 == null) {
                    statement.u(1);
                } else {
                    statement.l(1, str2);
                }
                db.c();
                try {
                    statement.d();
                    db.p();
                } finally {
                    // The finally runs db.k() and hands the statement back to its holder even when
                    // execution throws.
                    db.k();
                    statementHolder.f(statement);
                }
            }
            linkedList.addAll(dependencies.e(str2));
        }
        lI processor = manager.m;
        w10 wrapper;
        synchronized (processor.k) {
            Mz.f().b(lI.l, "Processor cancelling " + str);
            processor.i.add(str);
            wrapper = processor.b(str);
        }
        lI.d(str, wrapper, 1);
        for (LN listener : (List<LN>) manager.l) {
            listener.a(str);
        }

    }

    public abstract void doWork();

    @Override
    public final void run() {
        ei a = this.future;

        // Any Throwable, Errors included, is caught and handed to the future rather than rethrown.
        try {
            this.doWork();
            a.j(ei.c);
        } catch (Throwable th) {
            a.j(new OF(th));
        }
    }
}

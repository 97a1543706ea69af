/*
 * Callbacks a job-scheduled service implements: intent handling, job start, retry decision.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobHandler
{
    void onHandleIntent(Intent p0);
    
    void onStartJob(JobParameters p0);
    
    boolean shouldRetry(int p0);
}

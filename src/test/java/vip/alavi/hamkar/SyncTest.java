/*
 * Checks the app's periodic sync: starting the app keeps a single WorkManager spec named
 * hamkar-sync, backed by one periodic job that needs a network, and running that job registers the
 * device at the portal. setUp takes the application Robolectric created, reaches WorkManagerImpl's
 * spec table and the JobScheduler, and drains the serial executor so work queued at start is done
 * before a test reads the specs. enqueue builds periodic SyncWorker work and enqueues it through
 * WorkTaskRunnable; run starts one job through SystemJobService and waits for it to finish.
 */
package vip.alavi.hamkar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.webkit.CookieManager;

import example.portal.PortalServer;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowJobService;

import unnamed.*;
import vip.alavi.hamkar.push.SyncWorker;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    HamkarApp app;
    WorkManagerImpl wm;
    JobScheduler js;
    WorkSpecDao dao;

    @Before
    public void setUp() throws Exception {
        app = (HamkarApp) RuntimeEnvironment.getApplication();
        wm = WorkManagerImpl.getInstance(app);
        js = app.getSystemService(JobScheduler.class);
        dao = wm.workDatabase.workSpecDao();
        drain();
    }

    /**
     * The serial executor runs tasks in order, so once the latch task has run every task queued
     * before it has finished.
     */
    void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        wm.taskExecutor.serialExecutor.execute(done::countDown);
        done.await();
    }

    List<WorkSpecIdAndState> specs() {
        return dao.findWorkSpecIdAndStatesByName("hamkar-sync");
    }

    Object enqueue() {
        PeriodicWorkBuilder b = new PeriodicWorkBuilder(SyncWorker.class, (byte) 1);
        // 900000 ms is 15 minutes, the interval the first test expects on the job.
        b.workSpec.intervalDuration = 900000L;
        return new WorkTaskRunnable(wm, b.build(), (byte) 3).call();
    }

    @Test
    public void startSchedulesNetworkJobThatRegisters() throws Exception {
        // The spec id from the first start must survive a second onCreate, so a restart adds no
        // second spec.
        String id = specs().get(0).id;
        app.onCreate();
        drain();
        assertEquals(1, specs().size());
        assertEquals(id, specs().get(0).id);
        List<JobInfo> jobs = js.getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertTrue(job.isPeriodic());
        assertEquals(900000L, job.getIntervalMillis());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());

        // Removing cookies means no earlier session cookie is sent, so the sign-in below is the
        // only session.
        CookieManager.getInstance().removeAllCookies(null);
        Host.portal();
        Host.signIn("ali", true);
        // With the portal stopped after sign-in the job cannot reach it and asks to be
        // rescheduled; with a running portal and a new sign-in the same job succeeds and the
        // device is stored for ali.
        Host.stopPortal();
        assertTrue(run(job).getIsRescheduleNeeded());
        PortalServer portal = Host.portal();
        Host.signIn("ali", true);
        assertFalse(run(job).getIsRescheduleNeeded());
        assertEquals("ali", portal.devices.values().iterator().next().getString("user"));
    }

    ShadowJobService run(JobInfo job) throws Exception {
        SystemJobService service = Robolectric.buildService(SystemJobService.class).create().get();
        // onStartJob must return true, meaning the work goes on after the call; the shadow then
        // reports finish and reschedule.
        assertTrue(service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null)));
        Host.await(() -> shadowOf(service).getIsJobFinished());
        return shadowOf(service);
    }

    @Test
    public void cancelledSpecIsReplaced() {
        String id = specs().get(0).id;
        // After this call no job is pending; a new enqueue must then create a spec with a fresh id
        // whose job carries that id in its work_spec_id extra.
        new WorkTaskRunnable(wm, UUID.fromString(id), (byte) 1).call();
        assertTrue(js.getAllPendingJobs().isEmpty());
        enqueue();
        assertEquals(1, specs().size());
        assertNotEquals(id, specs().get(0).id);
        assertEquals(specs().get(0).id, js.getAllPendingJobs().get(0).getExtras().getString("work_spec_id"));
    }

    @Test
    public void chainOrOneTimeSpecThrows() {
        String id = specs().get(0).id;
        WorkSpec other = new WorkSpec(UUID.randomUUID().toString(), SyncWorker.class.getName());
        // The inserted spec, made with only an id and worker name, sits under the same name;
        // enqueue throws both beside the app's spec and alone after that spec is deleted.
        dao.insert("hamkar-sync", other);
        assertThrows(UnsupportedOperationException.class, () -> enqueue());
        dao.delete(id);
        assertThrows(UnsupportedOperationException.class, () -> enqueue());
    }
}

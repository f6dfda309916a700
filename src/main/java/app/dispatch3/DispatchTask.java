/*
 * Runs one of many unrelated small callbacks, chosen by an integer kind, so that a single Runnable
 * type can be posted to any executor or handler. The constructor stores two untyped arguments, and
 * run() casts them to whatever that kind's branch needs. Several capture kinds (2 and 3) run on
 * the main thread and then post a new DispatchTask (kinds 6 and 5) to the request's executor, so a
 * capture result reaches its callback in two hops. Other kinds finish a platform job, clean up a
 * camera or file registry, push LiveData values to observers, report print outcomes, or answer
 * Flutter method-channel calls.
 */
package app.dispatch3;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Bitmap;
import android.print.PrintJob;
import android.print.PrintJobInfo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

import app.camera.AnalysisResult;
import app.camera.PathListener;

import app.capture.CaptureCallback;

import app.folders.UriResolver;

import app.dispatch2.ProcessingTask;

import app.bridge.DocumentHandler;
import app.bridge.EmptyResultReporter;

import bridge2.WebViewError;

import logging.Log2;

import androidx.core.util.Consumer;
import androidx.core.util.Preconditions;

import kotlin.text.StringsKt;

import plugin.util.CaptureInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImageCaptureException;
import plugin.util.SessionKey;

import app.camerastate.CameraListener;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.imagecapture.ProcessingRequest;
import androidx.camera.core.imagecapture.TakePictureManager;
import androidx.camera.core.imagecapture.TakePictureRequest;
import androidx.camera.core.impl.CameraRepository;
import app.camerastate.FutureResult;
import app.camerastate.ItemObserver;
import app.camerastate.LiveDataItem;
import androidx.camera.core.impl.CameraInternal;
import app.camerastate.StateObserver;
import app.camerastate.ValueSnapshot;

import app.observe.LiveDataHolder;

import app.futures.FutureCompleter;

import app.printing.PrintJobHolder;
import app.printing.PrintSession;

import kotlin.io.FilesKt;

import kotlin.jvm.internal.Ref;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.apache.tika.parser.external.ExternalParser;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

/**
 * Runs one of many small jobs picked by kind; first and second carry that job's two arguments and
 * are cast to the types that kind expects, so a mismatched pair throws ClassCastException on run.
 */
public final class DispatchTask implements Runnable {
  /**
   * Selects the branch in run(). Values outside 0..28, negatives included, fall to the default
   * branch.
   */
  public final int kind;
  /**
   * The first argument. Its meaning depends entirely on kind, and it is only cast when run()
   * executes.
   */
  public final Object first;
  public final Object second;

  /**
   * Argument order is (first, second, kind), so callers must pass the kind last.
   */
  public DispatchTask(Object first, Object second, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void run() {
    // Each case returns right after its work, and none falls through to the next.
    switch (this.kind) {
      case 0:
        ProcessingRequest processingRequest = (ProcessingRequest) this.first;
        Bitmap bitmap = (Bitmap) this.second;
        Log2.debug("ProcessingRequest", "onPostviewBitmapAvailable: request ID = " + processingRequest.requestId);
        ProcessingState processingState = processingRequest.state;
        Log2.checkMainThread();
        // Once the processing state is closed, a late postview bitmap is dropped and never
        // forwarded.
        if (!processingState.closed) {
          TakePictureRequest vectorCache = processingState.cache;
          // Hands the bitmap to the request's own executor as ProcessingTask kind 1, so the
          // callback does not run on the main thread.
          vectorCache.executor.execute(new ProcessingTask(vectorCache, bitmap, 1));
          return;
        }
        return;
      case 1:
        ProcessingRequest processingRequest2 = (ProcessingRequest) this.first;
        ImageProxy imageReaderHolder = (ImageProxy) this.second;
        Log2.debug("ProcessingRequest", "onFinalResult(ImageProxy): request ID = " + processingRequest2.requestId);
        ProcessingState processingState2 = processingRequest2.state;
        Log2.checkMainThread();
        // The image proxy is closed even when the state is already closed, which releases the
        // frame it holds.
        if (processingState2.closed) {
          imageReaderHolder.close();
          return;
        }
        // Enforces the order in which the image future must be done before a final result arrives,
        // and throws IllegalStateException otherwise.
        Preconditions.checkState(processingState2.imageFuture.isDone(), "onImageCaptured() must be called before onFinalResult()");
        processingState2.markCaptured();
        TakePictureRequest vectorCache2 = processingState2.cache;
        vectorCache2.executor.execute(new ProcessingTask(vectorCache2, imageReaderHolder, 3));
        return;
      case 2:
        ProcessingRequest processingRequest3 = (ProcessingRequest) this.first;
        WebViewError webViewError = (WebViewError) this.second;
        Log2.debug("ProcessingRequest", "onFinalResult(OutputFileResults): request ID = " + processingRequest3.requestId);
        ProcessingState processingState3 = processingRequest3.state;
        Log2.checkMainThread();
        if (!processingState3.closed) {
          Preconditions.checkState(processingState3.imageFuture.isDone(), "onImageCaptured() must be called before onFinalResult()");
          processingState3.markCaptured();
          TakePictureRequest vectorCache3 = processingState3.cache;
          // Chains to kind 6 on the request executor, which reports the saved file path to the
          // callback.
          vectorCache3.executor.execute(new DispatchTask(vectorCache3, webViewError, 6));
          return;
        }
        return;
      case 3:
        ProcessingRequest processingRequest4 = (ProcessingRequest) this.first;
        ImageCaptureException processingError = (ImageCaptureException) this.second;
        Log2.error("ProcessingRequest", "onProcessFailure: request ID = " + processingRequest4.requestId, processingError);
        ProcessingState processingState4 = processingRequest4.state;
        Log2.checkMainThread();
        // A failure for a closed state is logged above but not delivered.
        if (!processingState4.closed) {
          Preconditions.checkState(processingState4.imageFuture.isDone(), "onImageCaptured() must be called before onFinalResult()");
          processingState4.markCaptured();
          Log2.checkMainThread();
          TakePictureRequest vectorCache4 = processingState4.cache;
          // Chains to kind 5, which passes the exception to the request's capture callback.
          vectorCache4.executor.execute(new DispatchTask(vectorCache4, processingError, 5));
          return;
        }
        return;
      case 4:
        TakePictureManager requestTracker = (TakePictureManager) this.first;
        // Removes this processing state from the manager's tracked requests.
        requestTracker.requests.remove((ProcessingState) this.second);
        return;
      case 5:
        TakePictureRequest vectorCache5 = (TakePictureRequest) this.first;
        ImageCaptureException processingError2 = (ImageCaptureException) this.second;
        CaptureCallback captureCallback = vectorCache5.callback;
        // A null callback does not deliver the error and instead raises through
        // Intrinsics.throwIllegalState.
        if (captureCallback != null) {
          captureCallback.deliver(processingError2);
          return;
        } else {
          Intrinsics.throwIllegalState("One and only one callback is allowed.");
          return;
        }
      case 6:
        TakePictureRequest vectorCache6 = (TakePictureRequest) this.first;
        WebViewError webViewError2 = (WebViewError) this.second;
        CaptureCallback captureCallback2 = vectorCache6.callback;
        // Both values must be non-null. The WebViewError itself is only checked and not read
        // further.
        Objects.requireNonNull(captureCallback2);
        Objects.requireNonNull(webViewError2);
        AnalysisResult.notifySaved(((File) captureCallback2.file).getAbsolutePath(), (PathListener) captureCallback2.callback);
        return;
      case 7:
        JobService jobService = (JobInfoSchedulerService) this.first;
        JobParameters jobParameters = (JobParameters) this.second;
        // Passing false to JobService.jobFinished means the job is not asked to be rescheduled.
        jobService.jobFinished(jobParameters, false);
        return;
      case 8:
        CameraListener cameraListener = (CameraListener) this.first;
        Set<SessionKey> removedKeys = (Set) this.second;
        UriResolver uriResolver = cameraListener.resolver;
        Log2.checkMainThread();
        // Holds the resolver's activity lock so the map is not changed elsewhere during the scan.
        synchronized (uriResolver.activity) {
          for (SessionKey sessionKey : removedKeys) {
            // Matches are collected first and removed afterwards, because removing from a HashMap
            // while iterating its keySet would throw ConcurrentModificationException. Matching is
            // by id, so every key sharing a removed key's id is dropped.
            ArrayList matchingKeys = new ArrayList();
            for (Object key : ((HashMap) uriResolver.openFiles).keySet()) {
              if (((SessionKey) key).id.equals(sessionKey.id)) {
                matchingKeys.add(key);
              }
            }
            Iterator it = matchingKeys.iterator();
            while (it.hasNext()) {
              ((HashMap) uriResolver.openFiles).remove((SessionKey) it.next());
            }
          }
        }
        return;
      case 9:
        ((CameraInternal) this.first).getInfo().getStateData().removeObserver((Observer) this.second);
        return;
      case 10:
        ((LiveDataItem) this.first).getRegistry().register((ItemObserver) this.second);
        return;
      case 11:
        CameraRepository repository = (CameraRepository) this.first;
        CameraInternal camera = (CameraInternal) this.second;
        // Removal and the empty check happen under one lock, so only the thread that removes the
        // last camera completes the future.
        synchronized (repository.lock) {
          repository.members.remove(camera);
          // When the set becomes empty, the completer is set to null and both references are
          // cleared, so later removals cannot complete it a second time.
          if (repository.members.isEmpty()) {
            repository.completer.getClass();
            repository.completer.set(null);
            repository.completer = null;
            repository.completionFuture = null;
          }
        }
        return;
      case 12:
        FutureResult futureResult = (FutureResult) this.first;
        StateObserver resultObserver = (StateObserver) this.second;
        // Pushes the already-resolved future value straight to the observer.
        resultObserver.onValue(futureResult.future.value);
        return;
      case 13:
        DeferrableSurface deferrableSurface = (DeferrableSurface) this.first;
        String stackTrace = (String) this.second;
        try {
          // Blocks until the termination future finishes, then decrements the shared close counter
          // and terminates with the current next id.
          deferrableSurface.terminationFuture.get();
          deferrableSurface.terminate(DeferrableSurface.closeCount.decrementAndGet(), "Surface terminated", DeferrableSurface.nextId.get());
        } catch (Exception exception) {
          Log2.warn("DeferrableSurface", "Unexpected surface termination for " + deferrableSurface + "\nStack Trace:\n" + stackTrace);
          // Reads closed and useCount under the surface lock, so the exception message shows a
          // consistent snapshot.
          synchronized (deferrableSurface.lock) {
            throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", deferrableSurface, deferrableSurface.closed, Integer.valueOf(deferrableSurface.useCount)), exception);
          }
        }
        return;
      case 14:
        LiveDataHolder holder = (LiveDataHolder) this.first;
        StateObserver stateObserver = (StateObserver) this.second;
        // Reads the LiveData's current snapshot. Without a value, kind 14 does nothing, while kind
        // 15 fails its future.
        ValueSnapshot valueSnapshot = (ValueSnapshot) ((LiveData) holder.source).getValue();
        if (valueSnapshot != null) {
          stateObserver.onValue(valueSnapshot.value);
          return;
        }
        return;
      case 15:
        LiveDataHolder holder2 = (LiveDataHolder) this.first;
        FutureCompleter futureCompleter = (FutureCompleter) this.second;
        ValueSnapshot valueSnapshot2 = (ValueSnapshot) ((LiveData) holder2.source).getValue();
        if (valueSnapshot2 == null) {
          // The completer fails with IllegalStateException when no value has been set yet.
          futureCompleter.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
        } else {
          futureCompleter.set(valueSnapshot2.value);
        }
        return;
      case 16:
        Map.Entry entry = (Map.Entry) this.first;
        ValueSnapshot valueSnapshot3 = (ValueSnapshot) this.second;
        ((StateObserver) entry.getKey()).onValue(valueSnapshot3.value);
        return;
      case 17:
        ExternalParser.sendInput((Process) this.first, (InputStream) this.second);
        return;
      case 18:
        AsyncProcessor.startTotalCount((AsyncProcessor) this.first, (TotalCounter) this.second);
        return;
      case 19:
        androidx.lifecycle.DispatchTask task = (androidx.lifecycle.DispatchTask) this.first;
        CountDownLatch countDownLatch = (CountDownLatch) this.second;
        try {
          // countDown is in finally, so a thread waiting on the latch is released even if the task
          // throws.
          task.run();
        } finally {
          countDownLatch.countDown();
        }
        return;
      case 20:
        final PrintJobHolder printJobHolder = (PrintJobHolder) this.first;
        final boolean[] pending = (boolean[]) this.second;
        final PrintSession session = printJobHolder.session;
        PrintJob printJob = printJobHolder.printJob;
        // A missing print job counts as failed (state 6)
        int state = printJob == null ? PrintJobInfo.STATE_FAILED : printJob.getInfo().getState();
        // Only completed, canceled and failed are handled. For any other state, such as queued or
        // started, pending[0] stays true and the session is not notified.
        if (state == PrintJobInfo.STATE_COMPLETED) {
          session.onCompleted(printJobHolder, true, null);
          pending[0] = false;
        } else if (state == PrintJobInfo.STATE_CANCELED) {
          session.onCompleted(printJobHolder, false, null);
          pending[0] = false;
        } else if (state == PrintJobInfo.STATE_FAILED) {
          session.onCompleted(printJobHolder, false, "Unable to print");
          pending[0] = false;
        }
        return;
      case 21:
        PrintJobHolder printJobHolder2 = (PrintJobHolder) this.first;
        Throwable error = (Exception) this.second;
        PrintSession printSession = printJobHolder2.session;
        PrintJob printJob2 = printJobHolder2.printJob;
        // Success is true only if a print job exists and reports completed. The message comes from
        // the exception, which must be non-null.
        printSession.onCompleted(printJobHolder2, printJob2 != null && printJob2.isCompleted(), error.getMessage());
        return;
      case 22:
        ((Consumer) this.first).accept((CaptureInfo) this.second);
        return;
      case 23:
        app.camera.ResultWrapper resultWrapper = (app.camera.ResultWrapper) this.first;
        ((MethodChannel.Result) resultWrapper.delegate).success(this.second);
        return;
      case 24:
        ((MethodChannel.Result) this.first).success(((Ref.ObjectRef) this.second).element);
        return;
      case 25:
        String uri = (String) this.second;
        ((MethodChannel.Result) this.first).success(uri != null && StringsKt.startsWith(uri, "content://", false) ? uri : null);
        return;
      case 26:
        ((DocumentHandler) this.first).documentsChannel.invokeMethod("copyProgress", this.second, null);
        return;
      case 27:
        DocumentHandler documentHandler = (DocumentHandler) this.first;
        MethodChannel.Result resultCallback = (MethodChannel.Result) this.second;
        FilesKt.deleteRecursively(documentHandler.docsDir);
        // The reply is posted to the main handler after deletion, so the result is sent on that
        // handler's thread.
        documentHandler.mainHandler.post(new EmptyResultReporter(resultCallback, 1));
        return;
      case 28:
        ((MethodChannel.Result) this.first).success((ArrayList) this.second);
        return;
      default:
        ((MethodChannel.Result) this.first).success((byte[]) this.second);
        return;
    }
  }
}

package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

import base.BaseFeatures;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

public final class ClientTelemetry extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {

  /**
   * The key and factory must be created before API, because static fields initialise in order and
   * API reads both.
   */
  private static final Api.ClientKey<TelemetryService> clientKey = new Api.ClientKey<>();

  private static final Api.AbstractClientBuilder<TelemetryService, TelemetryLoggingOptions> clientFactory = new TelemetryClientFactory();

  private static final Api<TelemetryLoggingOptions> API = new Api<>("ClientTelemetry.API", clientFactory, clientKey);

  /**
   * Public constant with the value 0.
   */
  public static final int DEFAULT_CODE = 0;

  public ClientTelemetry(Context context, TelemetryLoggingOptions options) {
    super(context, API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
  }

  /**
   * Builds the remote call that sends the telemetry data and submits it.
   *
   * @param request The telemetry snapshot which will be logged to the API.
   * @return the Task of the submitted call.
   */
  @Override
  public final Task<Void> logTelemetry(TelemetryData request) {
    TaskApiCall.Builder builder = TaskApiCall.builder();
    builder.setFeatures(BaseFeatures.TELEMETRY_FEATURE);
    // With auto-resolve off, a service lacking TELEMETRY_FEATURE makes the call fail instead of
    // prompting to update.
    builder.setAutoResolveMissingFeatures(false);
    builder.run(new TelemetryCallRunner(request));
    return doBestEffortWrite(builder.build());
  }
}

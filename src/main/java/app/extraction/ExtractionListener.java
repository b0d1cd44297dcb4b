/*
 * Declares callbacks that hand an implementer either the asset pack extraction foreground service
 * or the asset pack extraction service.
 */
package app.extraction;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;
import com.google.android.play.core.assetpacks.ExtractionForegroundService;

public interface ExtractionListener {
  void onForegroundService(ExtractionForegroundService service);
  
  void onAssetPackExtraction(AssetPackExtractionService service);
}

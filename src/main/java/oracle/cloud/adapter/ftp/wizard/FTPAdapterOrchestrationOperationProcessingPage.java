/*
 * Builds the wizard page where an FTP orchestration operation chooses whether to use a file
 * schema, adding the NXSD schema fields only when the NXSD utilities say they are needed. The
 * fields are built in getPageEditFields and kept in step as the schema choice changes in
 * getUpdatedEditPages. For read operations, choosing a schema adds a file size label and choosing
 * none removes it. In updateBackEndModel the choice is saved to the context under
 * "fileSchemaRequired". When the answer is missing or no, the metadata browser is told to model
 * the operation without a schema, and after that the NXSD data is written to the model.
 */
package oracle.cloud.adapter.ftp.wizard;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import oracle.cloud.adapter.ftp.plugin.FTPMetadataBrowser;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterPageState;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterPage;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.adapters.cloud.utils.NxsdUtils;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.ILabelObject;
import oracle.tip.tools.presentation.uiobjects.sdk.SelectObject;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

public class FTPAdapterOrchestrationOperationProcessingPage  extends AbstractCloudAdapterPage {
	/**
	 * Stays null when the context has no service registry.
	 */
	private LoggerService logger = null;
	AdapterPluginContext adapterPluginContext;
	
	public FTPAdapterOrchestrationOperationProcessingPage(final AdapterPluginContext adapterPluginContext) {
		this.adapterPluginContext                      = adapterPluginContext;
		if (adapterPluginContext.getServiceRegistry() != null) {
			this.logger = (LoggerService)adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
		}
	}
	
	@Override
	public String getHelpId() {
		// Constant help topic id for this page.
		return "GUID-C1D02E83-CC12-403A-993C-B55D01BDFF93";
	}
	
	@Override
	public String getWelcomeText() {
		return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "ftp.orchestration.operation.processing.page.welcome.text");
	}
	@Override
	public String getPageId() {
		return "OperationProcessing";
	}
	
	@Override
	public String getPageName() {
		return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "ftp.orchestration.operation.processing.page.page.name");
	}
	
	@Override
	public String getPageTitle() {
		return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "ftp.help.banner.title.text");
	}
	
	@Override
	public LinkedHashMap<String, ICloudAdapterPage> getChildrenEditPages() {
		return null;
	}
	
	@Override
	public LinkedHashMap<String, UIError[]> validatePage(LinkedHashMap<String, ICloudAdapterPage> wizardPages, LinkedList<EditField> currentPageFields) {
		// Returning null means this page reports no validation errors.
		return null;
	}
	
	@Override
	public LinkedList<EditField> getPageEditFields() {

		LinkedList<EditField> fields = new LinkedList<EditField>();
		
		// Tell NXSD plugin to display NXSD request related fields.
		if (NxsdUtils.isNxsdRequired(adapterPluginContext)) {
			NxsdUtils.addNxsdSchemaOptions(fields, adapterPluginContext);
			// Holds the choice saved on an earlier visit, so the size label follows that choice
			// when the page is rebuilt.
			Map<String,String> pluginMetaDataMap = (Map<String,String>)adapterPluginContext.getContextObject("UiPluginMetadataMap");  				
			String selectedValue = null;
			if (pluginMetaDataMap != null) {
				selectedValue = pluginMetaDataMap.get("SCHEMA_CONFIGURED");
			}
			// If the saved choice is no, any size label is removed; otherwise a read operation
			// gets the label, so a first visit with no saved choice also shows it for ReadFile.
			if (selectedValue != null && selectedValue.equals("fileSchemaRequiredNo"))
            {
                FTPAdapterUIUtils.removeField(fields, "FileSizeLabel");
            } else if (isReadFileOperation()) {
                addLabelFieldForSize(fields);
            }
		} 
		return fields;
	}
	
	@Override
	public CloudAdapterPageState updateBackEndModel(LinkedHashMap<String, ICloudAdapterPage> wizardPages, LinkedList<EditField> currentPageFields) {
		// Builds a lookup from field name to UI object so the schema choice can be read by name.
		Map<String, UIObject> map                      = EditField.getObjectMap(currentPageFields.toArray(new EditField[currentPageFields.size()]));
        String schemaRequired =                          UIFactory.getStringValue(map,"fileSchemaRequired");
		CloudMetadataBrowser browser                   = CloudAdapterUtils.getMetadataBrowser(adapterPluginContext);
       
		adapterPluginContext.setContextObject("fileSchemaRequired", schemaRequired);
        // A missing choice counts as no schema. The cast expects the browser to be an
        // FTPMetadataBrowser and throws ClassCastException for any other kind.
        if((schemaRequired == null) || (schemaRequired.equals("fileSchemaRequiredNo")))
        {
			((FTPMetadataBrowser)browser).updateModelWithNoSchema();
		}
		
		// Update the transformation model with necessary NXSD related data.
		if (NxsdUtils.isNxsdRequired(adapterPluginContext)) {
			NxsdUtils.updateBackendModelForNxsd(wizardPages, currentPageFields, adapterPluginContext);
		}
		
		return new CloudAdapterPageState(false, wizardPages, currentPageFields);
	}
	
	@Override
	public CloudAdapterPageState getUpdatedEditPages(LinkedHashMap<String, ICloudAdapterPage> wizardPages, LinkedList<EditField> currentPageFields, String fieldName) {
		 
		// Internally NXSD plugin will handle the request UI field events and will perform required model changes.
		if (NxsdUtils.isNxsdRequired(adapterPluginContext)) {
			// The NXSD utilities handle their own field events first, and the size label is then
			// adjusted on the same field list.
			NxsdUtils.handleNxsdUIEvents(currentPageFields, fieldName, adapterPluginContext);
		}
		// Only a change to the schema choice on a read operation affects the size label, and the
		// field name is compared without regard to case.
		if (fieldName != null && fieldName.equalsIgnoreCase("fileSchemaRequired") && isReadFileOperation()) {
		   Map<String, UIObject> map                      = EditField.getObjectMap(currentPageFields.toArray(new EditField[currentPageFields.size()]));
		   // This assumes the fileSchemaRequired field is present and is a select list; without
		   // it, the next line throws NullPointerException.
		   SelectObject object                = (SelectObject)map.get("fileSchemaRequired");
		   String selectedValue               = object.getSelectedValue();
		   // Only the yes option shows the label; an empty choice or the no option removes it.
		   if (selectedValue != null && selectedValue.equalsIgnoreCase("fileSchemaRequiredYes")) {
              addLabelFieldForSize(currentPageFields);
           } else {
                FTPAdapterUIUtils.removeField(currentPageFields, "FileSizeLabel");
           }
		}
		
		return new CloudAdapterPageState(false, wizardPages, currentPageFields);
	}
	
    /**
     * Creates a left-aligned label with localized size text and puts it in a one-row field named
     * FileSizeLabel, the same name the remove calls use.
     */
    private void addLabelFieldForSize(LinkedList<EditField> currentPageFields) 
    {
        Locale locale                           = CloudAdapterUtils.getLocale(adapterPluginContext);
        final UIObject fileSizeLblObj           = UIFactory.createLabelObject(null,
                        FTPAdapterText.getString(locale,"ftp.orchestration.operation.processing.page.file.size.label"),
                        ILabelObject.Alignment.LEFT);          
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields,"FileSizeLabel",
        		null,null,
        		false,false,fileSizeLblObj,EditField.LabelFieldLayout.ONE_ROW_LAYOUT,
        		null, -1, EditField.LabelFieldAlignment.LEFT_LEFT);        
    }
    

	/**
	 * Reads the Operation property from the transformation model and returns true only for the
	 * exact, case-sensitive values ReadFile or SyncReadFile. For example, readfile or a missing
	 * value gives false.
	 */
	private boolean isReadFileOperation() {
        String selectedOperation = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "Operation");
       if(selectedOperation != null && (selectedOperation.equals("ReadFile") || selectedOperation.equals("SyncReadFile")))
           return true;
       return false;
   }
}

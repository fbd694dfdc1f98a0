/*
 * Builds a child wizard page that shows the schema stored in the plugin context under "schemaUri"
 * in a text area. The page has no child pages and always passes validation. Leaving it asks the
 * wizard to refresh the parent page, so the calling page redraws after this one closes. The
 * constructor looks up the logger and the locale once, and the locale is reused for every
 * localized string the page returns.
 */
package oracle.cloud.adapter.ftp.wizard;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;

import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterException;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterPageState;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.TextAreaObject;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;

/*
 ***********************************************************************************************
 * Class realizes Cloud Adapter Wizard Page. 
 * Represent Inline Schema Child Page
 ***********************************************************************************************
 */
public class FTPAdapterOrchestrationInLineSchemaPage implements ICloudAdapterPage {
	/**
	 * Shared plugin context that supplies the schema text, the service registry and the locale.
	 */
	protected AdapterPluginContext adapterPluginContext = null;
	/**
	 * Id of the page that opened this child page, fixed at construction.
	 */
	private final String callerPageId;
	protected LoggerService logger;
	protected Locale locale;
	
	/**
	 * The context must have a service registry, because the logger lookup dereferences it without
	 * a null check.
	 */
	public FTPAdapterOrchestrationInLineSchemaPage(AdapterPluginContext context, String callerPageId) {
		super();
		adapterPluginContext = context;
		this.callerPageId = callerPageId;
		this.logger = (LoggerService)adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
		locale = 	CloudAdapterUtils.getLocale(adapterPluginContext);
	}	
	
	@Override
	public String getPageId() {
		// A constant id, so every instance of this page is seen by the wizard as the same page.
		return  "InLineSchemaChildPage";
	}
	
	@Override
	public String getPageName() {
		return FTPAdapterText.getString(locale,"ftp.in.line.schema.child.page.name");
	}
	
	@Override
	public String getPageTitle() {
		return FTPAdapterText.getString(locale,"ftp.in.line.schema.child.page.title"); 
	}
	
	@Override
	public String getHelpId() {
		// No help topic is linked to this page.
		return null;
	}
	
	@Override
	public String getWelcomeText() {
		return FTPAdapterText.getString(locale,"ftp.in.line.schema.child.page.welcome.text");
	}	
	
	@Override
	public LinkedList<EditField> getPageEditFields() {

		LinkedList<EditField> fields = new LinkedList<EditField>();
		//   add content to the fields list
		String nxsdSchema = (String)adapterPluginContext.getContextObject("schemaUri");
		TextAreaObject textBoxObj = UIFactory.createTextArea(nxsdSchema, 120, 30, true);
		// The text area goes into a single one-row field named schemaTextArea with no label or
		// description, so the returned list holds exactly this one field.
		FTPAdapterUIUtils.createOrUpdateField(fields,"schemaTextArea", null,null,
				false,false,textBoxObj,EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
		UIFactory.createEditField("schemaTextArea", null, null,textBoxObj);

		return fields;
	}

	@Override
	public LinkedHashMap<String, ICloudAdapterPage> getChildrenEditPages() {
		// A null result means this page opens no further child pages.
		return null;
	}

	@Override
	public CloudAdapterPageState updateBackEndModel
	(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
			LinkedList<EditField> currentPageFields)
					throws CloudAdapterException 
	{
		// Nothing from the text area is written back to the model; the page only builds a state
		// from the pages and fields it was given.
		CloudAdapterPageState  pageState =  new CloudAdapterPageState(false, wizardPages, currentPageFields) ;
		// refresh the parent page.
		pageState.setRefreshParentPage(true);
		return pageState;
	}

	@Override
	public CloudAdapterPageState getUpdatedEditPages(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
			LinkedList<EditField> currentPageFields, String fieldName) throws CloudAdapterException {
		// Field changes on this page need no extra handling, so the state is returned without
		// changes.
		CloudAdapterPageState pageState = new CloudAdapterPageState(false, wizardPages, currentPageFields);
		return pageState;
	}
	
	@Override
	public LinkedHashMap<String, UIError[]> validatePage(LinkedHashMap<String, ICloudAdapterPage> wizardPages, 
			LinkedList<EditField> currentPageFields) throws CloudAdapterException {
		// The map is always empty, so validation never stops the user from leaving this page.
		LinkedHashMap<String, UIError[]> uiErrors = new LinkedHashMap<String, UIError[]>();
				
		return  uiErrors;
	}	
}

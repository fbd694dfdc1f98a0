/*
 * Builds the read-only summary page of the FTP adapter wizard. When the page is asked for its
 * fields, it first has the schema helpers update the adapter's model for the chosen operation. It
 * then assembles the fields in a fixed order: binding name, description, operation-specific
 * settings, schema details and, when a mode value is present, the trading-partner mode rows.
 * Nearly every row is one private helper that reads a property from the transformation model or
 * the plugin context and wraps a localized or raw value in a text box. Clicking the schema-file
 * row routes the wizard to an inline schema child page, which this class also registers.
 */
package oracle.cloud.adapter.ftp.wizard;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;

import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.cloud.adapter.ftp.plugin.FTPCloudConnection;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterPageState;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.CloudAdapterSummaryPage;
import oracle.tip.tools.adapters.cloud.l10n.CloudAdapterText;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField.LabelFieldLayout;
import oracle.tip.tools.presentation.uiobjects.sdk.ILabelObject;
import oracle.tip.tools.presentation.uiobjects.sdk.ILinkObject;
import oracle.tip.tools.presentation.uiobjects.sdk.ISeparatorObject;
import oracle.tip.tools.presentation.uiobjects.sdk.TextAreaObject;
import oracle.tip.tools.presentation.uiobjects.sdk.TextBoxObject;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

/**
 * Summary page whose fields reflect one of seven file operations: ReadFile, WriteFile,
 * DownloadFileToICS, MoveFile, DeleteFile, SyncReadFile or ListFile. It holds no fields of its
 * own; every helper reads state through the inherited adapterPluginContext, so all values come
 * from whatever the earlier wizard pages stored there.
 */
public class FTPAdapterOrchestrationSummaryPage extends CloudAdapterSummaryPage {

    /**
     * The context passed here is handed to the superclass and is then read back as
     * adapterPluginContext by every method below, including the child page created in
     * getChildrenEditPages.
     */
    public FTPAdapterOrchestrationSummaryPage(
        AdapterPluginContext adapterPluginContext) {
        super(adapterPluginContext);
    }

    /**
     * Supplies a fixed help identifier for this page, independent of operation, mode or locale.
     */
    public String getHelpId() {
        return "GUID-B4590C36-078F-41A9-A670-345D21197835";
    }

    /**
     * Unlike getPageTitle, this lookup passes no locale, so the welcome text comes from
     * FTPAdapterText's own default choice rather than the locale stored in the plugin context.
     */
    @Override
    public String getWelcomeText() {
        return FTPAdapterText.getString("ftp.summary.page.welcome.text");
    }


    /**
     * The title is resolved with the locale taken from the plugin context, the same locale that
     * getPageEditFields passes to every helper.
     */
    @Override
    public String getPageTitle() {
        return FTPAdapterText.getString(
            CloudAdapterUtils.getLocale(adapterPluginContext), "ftp.summary.page.title.text");
    }

    /**
     * Produces the full ordered field list for the summary. For example, with operation
     * "WriteFile" and tradingPartnerMode "phase2", it runs updateTPMWriteOperationWithResponse,
     * adds the name, description and separators, skips the write details because the phase is not
     * "phase1", adds any schema rows, then appends a "yes" mode row and the phase-two transport
     * note. The list is rebuilt from empty on each call, and the model update runs on each call
     * too.
     */
    @Override
    public LinkedList<EditField> getPageEditFields() {
        // One locale is resolved here and threaded through every helper, so all labels on the page
        // use the same language.
        Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
        LinkedList<EditField> fields = new LinkedList<EditField>();
        String refName =
            adapterPluginContext.getReferenceBindingName();
        // The filter must be present in the context under "UICloudAdapterFilter", because its
        // application type is dereferenced later to find the icon.
        CloudAdapterFilter filter =
            (CloudAdapterFilter)adapterPluginContext.getContextObject("UICloudAdapterFilter");
        // The operation string drives both the model update and the choice of detail helper below.
        // It must be non-null, since equals is called on it directly.
        String operation = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "Operation");
        // Mode defaults: with no "tradingPartnerMode" object, or with the value "disabled",
        // isTPMMode stays false and tpmPhase stays "disabled". Any other string, such as "phase1"
        // or "phase2", becomes the phase and switches the mode on.
        boolean isTPMMode = false;
        Object tpModeObj = adapterPluginContext.getContextObject("tradingPartnerMode");
        String tpmPhase = "disabled";
        // The cast assumes the context object is a String; the value "disabled" is treated the
        // same as an absent value for both flags.
        if (tpModeObj != null && !((String)tpModeObj).equals("disabled")){ 
                isTPMMode = true;
                tpmPhase =  (String)tpModeObj;
        }
        
        // The model or schema update for the operation runs before any field is built. Only
        // DownloadFileToICS and WriteFile have separate TPM variants; ReadFile, MoveFile,
        // DeleteFile, SyncReadFile and ListFile use one updater regardless of mode. An operation
        // outside these seven triggers no update.
        if (operation.equals("ReadFile")) {
            FTPAdapterSchemaUtils.updateModelForReadOperation(adapterPluginContext);
        } else if (operation.equals("DownloadFileToICS")) {
            if (isTPMMode) {
                FTPAdapterSchemaUtils.updateTPMSchemaForDownload(adapterPluginContext);
            } else {
                FTPAdapterSchemaUtils.updateSchemaForDownload(adapterPluginContext);
            }
        } else if (operation.equals("WriteFile")) {
                if (isTPMMode) {
                    FTPAdapterSchemaUtils.updateTPMWriteOperationWithResponse(adapterPluginContext);
                } else {
                    FTPAdapterSchemaUtils.updateWriteOperationWithResponse(adapterPluginContext);
                }
        } else if (operation.equals("MoveFile")) {
            FTPAdapterSchemaUtils.updateSchemaForMoveOperation(adapterPluginContext);
        } else if (operation.equals("DeleteFile")) {
            FTPAdapterSchemaUtils.updateSchemaForDeleteOperation(adapterPluginContext);
        } else if (operation.equals("SyncReadFile")) {
            FTPAdapterSchemaUtils.updateModelForSyncReadFileOperation(adapterPluginContext);
        } else if (operation.equals("ListFile")) {
            FTPAdapterSchemaUtils.updateSchemaForListFileOperation(adapterPluginContext);
        }
        // The icon URL stays null when the application type has no icon set, and the label is then
        // created with a null icon.
        String iconUrl = null;
        if (filter.getApplicationType().getIconSet() != null) {
            iconUrl = filter.getApplicationType().getIconSet().getSmall().getIconURL();
        }
        // The first row is a left-aligned label that shows the reference binding name next to the
        // small icon.
        ILabelObject bindingNameObject =
            UIFactory.createLabelObject(iconUrl, refName,
                                        ILabelObject.Alignment.LEFT);

        // Registered under "SUMMARY_PAGE_NAME" with no label or description text, so the row shows
        // only the icon-and-name label object.
        FTPAdapterUIUtils.createOrUpdateField(fields, "SUMMARY_PAGE_NAME", null,
                                              null, false, false,
                                              bindingNameObject,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);

        // The same separator object is passed for both separator rows, "SEPERATOR1" and
        // "SEPERATOR2", which frame the description row.
        ISeparatorObject separator = UIFactory.createSeparatorObject();
        FTPAdapterUIUtils.createOrUpdateField(fields, "SEPERATOR1", "", "",
                                              separator);
        // The description is whatever an earlier page stored under
        // "cloudAdapterDescriptionArtifact"; it is shown as a text box with the same true flag
        // that every text value on this page uses.
        String description =
            (String)adapterPluginContext.getContextObject("cloudAdapterDescriptionArtifact");
        TextBoxObject textBoxObj =
            UIFactory.createTextBox(description, true);

        FTPAdapterUIUtils.createOrUpdateField(fields, "ADAPTER_DESCRIPTION",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.summary.page.adapter.description.label"),
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.summary.page.adapter.description.desc"),
                                              false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);

        FTPAdapterUIUtils.createOrUpdateField(fields, "SEPERATOR2", "", "",
                                              separator);
        // Detail helpers follow the same operation test as the update block above, but the TPM
        // branches differ. WriteFile in TPM mode shows details only in "phase1". DownloadFileToICS
        // in TPM mode shows the reduced TPM set in any phase. ListFile shows details only when the
        // phase is "disabled" or "phase1". Example: ListFile with "phase2" adds no list rows here,
        // and the phase-two note is added further down instead.
        if (operation.equals("ReadFile")) {
            populateOutboundReadDetails(fields, locale);

        } else if (operation.equals("WriteFile")) {
            if (isTPMMode) {
                if (tpmPhase.equals("phase1")) {
                    populateTPMOutboundSyncWriteDetails(fields, locale);
                }
            } else {
                populateOutboundSyncWriteDetails(fields, locale);
            }
        } else if (operation.equals("DownloadFileToICS")) {
           if (isTPMMode) {
                populateTPMOutboundDownloadToICSDetails(fields, locale);
           } else {
               populateOutboundDownloadToICSDetails(fields, locale);
           }
        } else if (operation.equals("MoveFile")) {
            populateOutboundMoveFileDetails(fields, locale);
        } else if (operation.equals("DeleteFile")) {
            populateOutboundDeleteFileDetails(fields, locale);
        } else if (operation.equals("SyncReadFile")) {
            populateOutboundSyncReadFileDetails(fields, locale);
        } else if (operation.equals("ListFile")) {
            if (tpmPhase.equals("disabled") || tpmPhase.equals("phase1")) {
                populateOutboundListFileDetails(fields, locale);
            }
        }

        // Schema rows are added after the operation rows for every operation;
        // populateSchemaDetails decides on its own, from context values, whether to add anything.
        populateSchemaDetails(fields, locale, adapterPluginContext);
        
        // The mode row appears whenever the context holds a mode value, including "disabled",
        // which is shown as the localized "no" text. When the value is absent entirely, neither
        // the mode row nor the note is added.
        if (tpModeObj != null ) {
            TextBoxObject tpModeUIObj = null;
            if (!((String)tpModeObj).equals("disabled"))
                tpModeUIObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.yes.text"), true);
            else
                tpModeUIObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.no.text"), true);
          
            // These rows are appended directly with fields.add, so they always land after the
            // schema rows at the end of the list.
            fields.add(UIFactory.createEditField("tpModeObjField",FTPAdapterText.getString(locale, "ftp.welcome.page.message.tpmode"),
                                                 null, tpModeUIObj));
            String tpMode = (String)tpModeObj;
            // The transport note is added only in a TPM phase other than "phase1", and only for
            // ListFile or WriteFile. These are exactly the two cases where the detail helpers
            // above were skipped for that phase. Example: "phase2" with DeleteFile shows the mode
            // row but no note.
            if (!tpMode.equals("phase1") && !tpMode.equals("disabled") && 
                (operation.equals("ListFile") || operation.equals("WriteFile"))) {
                // The note is a text area sized with the arguments 80 and 5 and the same true
                // flag; it is added with no label or description.
                TextAreaObject transportNote = UIFactory.createTextArea(FTPAdapterText.getString(locale, "ftp.summary.page.tpm.phase2.note"),
                                                                        80, 5, true);
                fields.add(UIFactory.createEditField("transportNote", null, null, transportNote));
            }
        }
        return fields;
    }

    /**
     * Adds the schema section. The first row is a separator, then the schema file row, the element
     * row, and optionally the content-type row and an EDI character-set row. Every value comes
     * from context objects rather than the transformation model, and nothing is added unless the
     * gating test below passes.
     */
    private void populateSchemaDetails(LinkedList<EditField> fields,
                                       Locale locale, AdapterPluginContext adapterPluginContext) {

        String schemaElement = (String)adapterPluginContext.getContextObject("schemaElement");
        String schemaRequired = (String)adapterPluginContext.getContextObject("fileSchemaRequired");
        Object showSchemaReqObj = adapterPluginContext.getContextObject("displayFileSchemaRequired");
        // A missing "displayFileSchemaRequired" counts as true. A present value must be a Boolean,
        // because it is cast and unboxed.
        boolean showSchemaReq = showSchemaReqObj != null ? (Boolean)showSchemaReqObj : true;
        
        // Rows are shown only when a schema element exists and either the required flag is not
        // displayed or the user answered "fileSchemaRequiredYes". Example: if the element is set
        // but displayFileSchemaRequired is absent and fileSchemaRequired is null, nothing is
        // added.
        if (schemaElement != null && (!showSchemaReq ||
            (schemaRequired != null && schemaRequired.equals("fileSchemaRequiredYes")))) {

            ISeparatorObject separator = UIFactory.createSeparatorObject();
            String schemaFile =
                (String)adapterPluginContext.getContextObject("SCHEMA_FILE_NAME");
            // Two names are read from context: "FILE_NAME" decides the zip case, while
            // "SCHEMA_FILE_NAME" supplies the link text in the non-zip case.
            String xsdFileName = (String)adapterPluginContext.getContextObject("FILE_NAME");
            fields.add(UIFactory.createEditField("FIELDS_SEPERATOR", "", "",
                                                 separator));

            // For an uploaded ".zip" the file name is shown as plain text with a label. Any other
            // name, including null, yields a link row instead. The match is case-sensitive, so
            // "schema.ZIP" takes the link branch.
            if (xsdFileName != null && xsdFileName.endsWith(".zip")) {
                TextBoxObject textBoxObj =
                    UIFactory.createTextBox(xsdFileName, true);
                fields.add(UIFactory.createEditField("SCHEMA_FILE_NAME",
                                                     CloudAdapterText.getString(locale,
                                                                                "summary.page.schema.zip.file.name"),

                                                     CloudAdapterText.getString(locale,
                                                                                "summary.page.schema.zip.file.name"),

                                                     false, false, textBoxObj,
                                                     LabelFieldLayout.ONE_ROW_LAYOUT,
                                                     null, null));
            } else {
                // The link row uses the id "SCHEMA_FILE_NAME", which is the editActionID that
                // getUpdatedEditPages watches to open the inline schema child page. It has a
                // description but a null label.
                UIObject schemaLinkObject =
                    UIFactory.createLinkObject(schemaFile, null,
                                               ILinkObject.LinkPosition.LEFT);
                fields.add(UIFactory.createEditField("SCHEMA_FILE_NAME", null,
                                                     CloudAdapterText.getString(locale,
                                                                                "summary.page.schema.file.name"),
                                                     false, false,
                                                     schemaLinkObject,
                                                     LabelFieldLayout.ONE_ROW_LAYOUT,
                                                     null, null));
            }

            // The element name is shown as plain text. This row is added in both the zip and the
            // link branch.
            TextBoxObject textBoxObj =
                UIFactory.createTextBox(schemaElement, true);
            fields.add(UIFactory.createEditField("schemaElement",
                                                 CloudAdapterText.getString(locale,
                                                                            "summary.page.schema.element.name"),
                                                 CloudAdapterText.getString(locale,
                                                                            "summary.page.schema.element.name"),
                                                 false, false, textBoxObj,
                                                 LabelFieldLayout.ONE_ROW_LAYOUT,
                                                 null, null));
            // Maps the stored schema option to a display format, ignoring case.
            // "nxsdSchemaOptionsCreate" shows as CSV and "nxsdSchemaOptionSelect" (singular
            // Option) shows as XSD. Any other value leaves the string empty, and no content row is
            // added. The option must be non-null because equalsIgnoreCase is called on it.
            String fileFormatType = "";
            String nxsdSchemaOption =
                (String)adapterPluginContext.getContextObject("nxsdSchemaOptions");
            if (nxsdSchemaOption.equalsIgnoreCase("nxsdSchemaOptionsXML"))
                fileFormatType = "XML";
            else if (nxsdSchemaOption.equalsIgnoreCase("nxsdSchemaOptionsJSON"))
                fileFormatType = "JSON";
            else if (nxsdSchemaOption.equalsIgnoreCase("nxsdSchemaOptionsEDI"))
                fileFormatType = "EDI";
            else if (nxsdSchemaOption.equalsIgnoreCase("nxsdSchemaOptionsCreate"))
                fileFormatType = "CSV";
            else if (nxsdSchemaOption.equalsIgnoreCase("nxsdSchemaOptionSelect"))
                fileFormatType = "XSD";


            // The content-type row is added only when one of the five options matched. The EDI row
            // is nested inside it, so it appears only when the format resolved to "EDI".
            if (!fileFormatType.isEmpty()) {
                TextBoxObject contentType =
                    UIFactory.createTextBox(fileFormatType, true);
                fields.add(UIFactory.createEditField("schemaFileContent",
                                                     CloudAdapterText.getString(locale,
                                                                                "summary.page.schema.file.content.name"),
                                                     CloudAdapterText.getString(locale,
                                                                                "summary.page.schema.file.content.name"),
                                                     false, false,
                                                     contentType,
                                                     LabelFieldLayout.ONE_ROW_LAYOUT,
                                                     null, null));
                // The character set is read from "nxsdSchemaEDIcharacterset" and shown as plain
                // text, with no value check applied.
                if (fileFormatType.equals("EDI")) {
                    String characterSetStr =
                        (String)adapterPluginContext.getContextObject("nxsdSchemaEDIcharacterset");
                    TextBoxObject characterSet =
                        UIFactory.createTextBox(characterSetStr, true);
                    fields.add(UIFactory.createEditField("nxsdSchemaEDIcharactersetSummary",
                                                         CloudAdapterText.getString(locale,
                                                                                    "summary.page.schema.edi.characterset.label"),
                                                         CloudAdapterText.getString(locale,
                                                                                    "summary.page.schema.edi.characterset.label"),
                                                         false, false,
                                                         characterSet,
                                                         LabelFieldLayout.ONE_ROW_LAYOUT,
                                                         null, null));
                }
            }
        }

    }

    /**
     * Non-TPM WriteFile details in display order: operation, transfer mode, append, destination
     * directory, file-name pattern, PGP action and sign operation.
     */
    private void populateOutboundSyncWriteDetails(LinkedList<EditField> fields,
                                                  Locale locale) {
        populateOperation(fields, locale);
        populateTransferMode(fields, locale);
        populateAppend(fields, locale);
        populateOutboundDir(fields, locale);
        populateOutboundFileNamePattern(fields, locale);
        populatePGPOperation(fields,locale);
        populateSignOperation(fields,locale);
    }

    /**
     * TPM phase-one WriteFile details: the same rows as the non-TPM set minus transfer mode, PGP
     * action and sign operation.
     */
    private void populateTPMOutboundSyncWriteDetails(LinkedList<EditField> fields,
                                                      Locale locale) {
            populateOperation(fields, locale);
            populateAppend(fields, locale);
            populateOutboundDir(fields, locale);
            populateOutboundFileNamePattern(fields, locale);
        }

    /**
     * ReadFile details: operation, file count, transfer mode, read directory, include pattern,
     * minimum age, sequential processing and recursive read.
     */
    private void populateOutboundReadDetails(LinkedList<EditField> fields,
                                             Locale locale) {
        populateOperation(fields, locale);
        // The file-count row is always given true here, so ReadFile summaries show the "multiple"
        // text.
        populateNumberOfFiles(fields, locale, true);
        populateTransferMode(fields, locale);
        populateOutboundReadDir(fields, locale);
        populateOutboundIncludeFiles(fields, locale);
        populateMinAge(fields, locale);
        populateSequentialProcessing(fields, locale);
        populateRecursiveRead(fields, locale);
    }

    /**
     * Non-TPM DownloadFileToICS details: operation, transfer mode, source directory, file name and
     * logical directory, then the optional unzip row, decrypt and signature verification.
     */
    private void populateOutboundDownloadToICSDetails(LinkedList<EditField> fields,
                                                      Locale locale) {
        populateOperation(fields, locale);
        populateTransferMode(fields, locale);
        populateOutboundDownloadReadDir(fields, locale);
        populateOutboundDownloadFileName(fields, locale);
        populateDownloadToICSLogicalDirectory(fields, locale);
        
        // The unzip row is skipped when FTPAdapterUtils reports an on-premise connection; the
        // decrypt and verify rows that follow are added either way.
        if (!FTPAdapterUtils.onPremiseConnection(adapterPluginContext)){
            populateOutboundDownloadUnzip(fields, locale);
        }

        populateOutboundDownloadDecryptFile(fields, locale);
        populateOutboundDownloadVerifySignature(fields, locale);

    }

    /**
     * TPM DownloadFileToICS details are limited to operation, directory, file name and logical
     * directory, with no transfer mode, unzip, decrypt or verify rows. getPageEditFields uses this
     * set in any TPM phase.
     */
    private void populateTPMOutboundDownloadToICSDetails(LinkedList<EditField> fields,
                                                      Locale locale) {
        populateOperation(fields, locale);
        populateOutboundDownloadReadDir(fields, locale);
        populateOutboundDownloadFileName(fields, locale);
        populateDownloadToICSLogicalDirectory(fields, locale);
    }

    /**
     * MoveFile details: operation, source directory and file name, target directory and file name,
     * then the overwrite flag.
     */
    private void populateOutboundMoveFileDetails(LinkedList<EditField> fields,
                                                 Locale locale) {
        populateOperation(fields, locale);
        populateMoveInputDirectory(fields, locale);
        populateMoveFileName(fields, locale);
        populateMoveTargetDirectory(fields, locale);
        populateMoveTargetFileName(fields, locale);
        populateMoveOverwriteFile(fields, locale);
    }

    /**
     * DeleteFile details: operation, input directory and file name.
     */
    private void populateOutboundDeleteFileDetails(LinkedList<EditField> fields,
                                                   Locale locale) {
        populateOperation(fields, locale);
        populateDeleteInputDirectory(fields, locale);
        populateDeleteFileName(fields, locale);
    }

    /**
     * SyncReadFile details: operation, transfer mode, input directory and input file.
     */
    private void populateOutboundSyncReadFileDetails(LinkedList<EditField> fields,
                                                     Locale locale) {
        populateOperation(fields, locale);
        populateTransferMode(fields, locale);
        populateSyncReadFileInputDirectory(fields, locale);
        populateSyncReadFileInputFile(fields, locale);
    }


    /**
     * ListFile details: operation, directory, include pattern, maximum files, minimum age,
     * recursion flag and the connection-level ignore-permissions flag.
     */
    private void populateOutboundListFileDetails(LinkedList<EditField> fields,
                                                 Locale locale) {
        populateOperation(fields, locale);
        populateOutboundListDir(fields, locale);
        populateOutboundListIncludeFiles(fields, locale);
        populateMaxFiles(fields, locale);
        populateMinAge(fields, locale);
        populateListRecursiveRead(fields, locale);
        populateListIgnoreFilePermissions(fields, locale);
    }

    /**
     * Picks the operation's display text by reading "Operation" again from the transformation
     * model rather than taking it from the caller. Every operation that the detail helpers in this
     * class pass through has a branch here. The property must be non-null, since equals is called
     * on it.
     */
    private void populateOperation(LinkedList<EditField> fields, Locale locale) {
        String operation =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "Operation");
        TextBoxObject textBoxObj = null;
        if (operation.equals("ReadFile")) {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.outbound.operations.page.operation.read.text"),
                                            true);
        } else if (operation.equals("SyncReadFile")) {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.orchestration.page.operation.read.file.text"),
                                            true);
        } else if (operation.equals("WriteFile")) {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.outbound.operations.page.operation.write.text"),
                                            true);
        } else if (operation.equals("DownloadFileToICS")) {
            // DownloadFileToICS has two display texts: CommonUtils.isInternalCompute chooses the
            // base key, and any other result chooses the key with the ".ec" suffix.
            if(CommonUtils.isInternalCompute()){            
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.outbound.operations.page.operation.download.to.ics.text"),
                                            true);
            }else{
                textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.outbound.operations.page.operation.download.to.ics.text.ec"),
                                            true);                
            
            }
        } else if (operation.equals("MoveFile")) {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.orchestration.operations.page.operation.move.file.text"),
                                            true);
        } else if (operation.equals("DeleteFile")) {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.orchestration.operations.page.operation.delete.file.text"),
                                            true);
        } else if (operation.equals("ListFile")) {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.orchestration.page.operation.list.file.text"),
                                            true);
        }
        FTPAdapterUIUtils.createOrUpdateField(fields, "Operation",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.summary.page.operation.name.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * Shows the minimum age as the raw model value followed by a space and the localized unit. For
     * example, "MinimumAge" "5" becomes "5 " plus the unit text. The value is concatenated without
     * validation.
     */
    private void populateMinAge(LinkedList<EditField> fields, Locale locale) {
        String minAge =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "MinimumAge") +
            " " + FTPAdapterText.getString(locale, "ftp.operation.min.age.unit");
        TextBoxObject textBoxObj = UIFactory.createTextBox(minAge, true);
        FTPAdapterUIUtils.createOrUpdateField(fields, "MinimumAge",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.min.age.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * Yes/no row for the "SequentialProcessing" property. Only the exact string "true" gives yes;
     * null, "TRUE" or "false" all show no, because the constant-first equals tolerates null.
     */
    private void populateSequentialProcessing(LinkedList<EditField> fields,
                                              Locale locale) {
        String sequentialProcessing =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "SequentialProcessing");
        TextBoxObject textBoxObj = null;
        if ("true".equals(sequentialProcessing)) {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.summary.page.yes.text"),
                                            true);
        } else {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.summary.page.no.text"),
                                            true);
        }
        FTPAdapterUIUtils.createOrUpdateField(fields, "SequentialProcessing",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.summary.page.sequential.processing.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);

    }

    /**
     * ReadFile's recursion row. It reads the same "Recursive" property and uses the same field id
     * as populateListRecursiveRead; the two differ only in label key.
     */
    private void populateRecursiveRead(LinkedList<EditField> fields,
                                       Locale locale) {
        String recursiveRead =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "Recursive");
        TextBoxObject textBoxObj = null;
        if ("true".equals(recursiveRead)) {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.summary.page.yes.text"),
                                            true);
        } else {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.summary.page.no.text"),
                                            true);
        }
        FTPAdapterUIUtils.createOrUpdateField(fields, "Recursive",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.recursive.read.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);

    }

    /**
     * ListFile's recursion row. It has the same yes/no rule as the ReadFile variant ("true" only,
     * null-tolerant) but uses the list-specific label.
     */
    private void populateListRecursiveRead(LinkedList<EditField> fields,
                                           Locale locale) {
        String recursiveRead =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "Recursive");
        TextBoxObject textBoxObj = null;
        if ("true".equals(recursiveRead)) {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.summary.page.yes.text"),
                                            true);
        } else {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.summary.page.no.text"),
                                            true);
        }
        FTPAdapterUIUtils.createOrUpdateField(fields, "Recursive",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.list.file.recursive.read.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * Unlike the other rows, this flag comes from the connection's properties, not from the
     * transformation model. The context object "CA_UI_connection" must be an FTPCloudConnection.
     */
    private void populateListIgnoreFilePermissions(LinkedList<EditField> fields,
                                                   Locale locale) {
        FTPCloudConnection connection = 
        (FTPCloudConnection)adapterPluginContext.getContextObject("CA_UI_connection");
        String ignoreFilePermissions = connection.getConnectionProperties().getProperty("IgnorePermissionsOnFile");
        TextBoxObject textBoxObj = null;
        // Yes only for the exact property value "true"; a missing property shows no.
        if ("true".equals(ignoreFilePermissions)) {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.summary.page.yes.text"),
                                            true);
        } else {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.summary.page.no.text"),
                                            true);
        }
        FTPAdapterUIUtils.createOrUpdateField(fields, "IgnorePermissionsOnFile",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.list.file.ignore.file.permissions.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
      
    }


    /**
     * Shows fixed localized text rather than a model value: "multiple" when the flag is true and
     * "single" otherwise. The only call in this class passes true.
     */
    private void populateNumberOfFiles(LinkedList<EditField> fields,
                                       Locale locale, boolean multipleFile) {
        TextBoxObject textBoxObj = null;
        if (multipleFile) {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.orchestration.operations.page.number.of.files.multiple"),
                                            true);
        } else {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.orchestration.operations.page.number.of.files.single"),
                                            true);
        }
        FTPAdapterUIUtils.createOrUpdateField(fields, "NumberOfFiles",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.number.of.files.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * MoveFile source directory, shown as the raw "MoveInputDirectory" model value without
     * localization.
     */
    private void populateMoveInputDirectory(LinkedList<EditField> fields,
                                            Locale locale) {
        String moveInputDir =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "MoveInputDirectory");
        TextBoxObject textBoxObj = UIFactory.createTextBox(moveInputDir, true);
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "MoveInputDirectory",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.move.input.dir.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * MoveFile source file name, shown verbatim from "MoveFileName".
     */
    private void populateMoveFileName(LinkedList<EditField> fields,
                                      Locale locale) {
        String moveFileName =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "MoveFileName");
        TextBoxObject textBoxObj =
            UIFactory.createTextBox(moveFileName, true);
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "MoveFileName",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.move.file.name.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * MoveFile destination directory, shown verbatim from "MoveTargetDirectory".
     */
    private void populateMoveTargetDirectory(LinkedList<EditField> fields,
                                             Locale locale) {
        String moveTargetDir =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "MoveTargetDirectory");
        TextBoxObject textBoxObj =
            UIFactory.createTextBox(moveTargetDir, true);
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "MoveTargetDirectory",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.move.target.dir.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * MoveFile destination file name, shown verbatim from "MoveTargetFileName".
     */
    private void populateMoveTargetFileName(LinkedList<EditField> fields,
                                            Locale locale) {
        String moveTargetFileName =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "MoveTargetFileName");
        TextBoxObject textBoxObj =
            UIFactory.createTextBox(moveTargetFileName, true);
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "MoveTargetFileName",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.move.target.file.name.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * The overwrite row reflects the "DeleteBeforeWrite" property: the explicit null check plus an
     * exact "true" comparison means anything else, including null, shows no.
     */
    private void populateMoveOverwriteFile(LinkedList<EditField> fields,
                                           Locale locale) {
        String deleteBeforeWrite =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "DeleteBeforeWrite");
        TextBoxObject textBoxObj = null;
        if(deleteBeforeWrite != null && deleteBeforeWrite.equals("true")){
            textBoxObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.yes.text"), true);
        }else{
                textBoxObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.no.text"), true);
        }
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "DeleteBeforeWrite",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.move.file.overwrite.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
        
    
    }

    /**
     * DeleteFile directory, shown verbatim from "DeleteInputDirectory".
     */
    private void populateDeleteInputDirectory(LinkedList<EditField> fields,
                                              Locale locale) {
        String deleteInputDir =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "DeleteInputDirectory");
        TextBoxObject textBoxObj =
            UIFactory.createTextBox(deleteInputDir, true);
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "DeleteInputDirectory",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.delete.dir.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * DeleteFile file name, shown verbatim from "DeleteFileName".
     */
    private void populateDeleteFileName(LinkedList<EditField> fields,
                                        Locale locale) {
        String deleteFileName =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "DeleteFileName");
        TextBoxObject textBoxObj =
            UIFactory.createTextBox(deleteFileName, true);
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "DeleteFileName",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.delete.file.name.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * SyncReadFile directory, shown verbatim from "SyncReadInputDirectory".
     */
    private void populateSyncReadFileInputDirectory(LinkedList<EditField> fields,
                                                    Locale locale) {
        String readInputDir =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "SyncReadInputDirectory");
        TextBoxObject textBoxObj = UIFactory.createTextBox(readInputDir, true);
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "SyncReadInputDirectory",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.sync.read.file.input.dir.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * SyncReadFile file name, shown verbatim from "SyncReadInputFile".
     */
    private void populateSyncReadFileInputFile(LinkedList<EditField> fields,
                                               Locale locale) {
        String readInputFile =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "SyncReadInputFile");
        TextBoxObject textBoxObj = UIFactory.createTextBox(readInputFile, true);
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "SyncReadInputFile",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.sync.read.file.input.file.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * ListFile's maximum-files row displays the "MaxRaiseSize" model value as-is, with the inbound
     * max-file label.
     */
    private void populateMaxFiles(LinkedList<EditField> fields, Locale locale) {
        String maxFiles =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "MaxRaiseSize");
        TextBoxObject textBoxObj = UIFactory.createTextBox(maxFiles, true);
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "MaxRaiseSize",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.inbound.max.file.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * Transfer-mode row from the "FileType" property. Only the exact lowercase "ascii" shows the
     * ASCII text; any other value, such as "ASCII" or "binary", shows binary. The value must be
     * non-null because equals is called on it.
     */
    private void populateTransferMode(LinkedList<EditField> fields,
                                      Locale locale) {
        String transferMode =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "FileType");
        TextBoxObject textBoxObj = null;
        if (transferMode.equals("ascii")) {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.inbound.file.type.ascii"),
                                            true);
        } else {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.inbound.file.type.binary"),
                                            true);
        }
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "FileType",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.summary.page.transfer.mode.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);

    }

    /**
     * ReadFile directory, from "ReadPhysicalDirectory". It shares its label key with
     * populateOutboundDownloadReadDir but uses a different field id.
     */
    private void populateOutboundReadDir(LinkedList<EditField> fields,
                                         Locale locale) {
        String inputDirectory =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "ReadPhysicalDirectory");
        TextBoxObject textBoxObj =
            UIFactory.createTextBox(inputDirectory, true);
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "ReadPhysicalDirectory",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.outbound.operations.page.read.dir.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);

    }

    /**
     * ReadFile include pattern, from the "IncludeFiles" property.
     */
    private void populateOutboundIncludeFiles(LinkedList<EditField> fields,
                                             Locale locale) {
        String fileNamePattern =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "IncludeFiles");
        TextBoxObject textBoxObj =
            UIFactory.createTextBox(fileNamePattern, true);
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "IncludeFiles",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.outbound.operations.page.include.files.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }


    /**
     * ListFile include pattern. It reads "IncludeFilesWildCard" but registers under the same
     * "IncludeFiles" id and label as the ReadFile variant, so the two operations show one label
     * for different properties.
     */
    private void populateOutboundListIncludeFiles(LinkedList<EditField> fields,
                                                  Locale locale) {
        String fileNamePattern =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "IncludeFilesWildCard");
        TextBoxObject textBoxObj =
            UIFactory.createTextBox(fileNamePattern, true);
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "IncludeFiles",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.outbound.operations.page.include.files.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);    
    }
    /**
     * Append yes/no row. The "Append" property must be non-null here, since equals is called on it
     * directly, and only "true" shows yes.
     */
    private void populateAppend(LinkedList<EditField> fields, Locale locale) {
        String append =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "Append");
        TextBoxObject textBoxObj = null;
        if (append.equals("true")) {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.summary.page.yes.text"),
                                            true);
        } else {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.summary.page.no.text"),
                                            true);
        }
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "Append",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.summary.page.append.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * WriteFile destination row from "PhysicalDirectory"; ListFile reads the same property and id
     * in populateOutboundListDir but labels it as an input directory.
     */
    private void populateOutboundDir(LinkedList<EditField> fields,
                                     Locale locale) {

        String destDir =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "PhysicalDirectory");
        TextBoxObject textBoxObj = UIFactory.createTextBox(destDir, true);
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "PhysicalDirectory",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.summary.page.dest.dir.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);

    }

    /**
     * ListFile directory row. It uses the "PhysicalDirectory" property and id, like the write
     * destination, with a list-specific label.
     */
    private void populateOutboundListDir(LinkedList<EditField> fields,
                                         Locale locale) {

        String inputDir =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "PhysicalDirectory");
        TextBoxObject textBoxObj =
            UIFactory.createTextBox(inputDir, true);
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "PhysicalDirectory",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.list.input.dir.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);

    }

    /**
     * WriteFile name pattern, shown verbatim from "FileNamingConvention".
     */
    private void populateOutboundFileNamePattern(LinkedList<EditField> fields,
                                                 Locale locale) {
        String fileNamePattern =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "FileNamingConvention");
        TextBoxObject textBoxObj =
            UIFactory.createTextBox(fileNamePattern, true);
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "FileNamingConvention",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.summary.page.file.name.pattern.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * DownloadFileToICS source directory, from "DownloadReadPhysicalDirectory". It is used by both
     * the TPM and non-TPM download sets.
     */
    private void populateOutboundDownloadReadDir(LinkedList<EditField> fields,
                                                 Locale locale) {
        String dirPath =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "DownloadReadPhysicalDirectory");
        TextBoxObject textBoxObj = UIFactory.createTextBox(dirPath, true);

        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "DownloadReadPhysicalDirectory",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.outbound.operations.page.read.dir.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * Download file name. The value comes from "DownloadFileName", but the field is registered
     * under the id "DownloadToICS".
     */
    private void populateOutboundDownloadFileName(LinkedList<EditField> fields,
                                                  Locale locale) {
        String fileName =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "DownloadFileName");
        TextBoxObject textBoxObj = UIFactory.createTextBox(fileName, true);
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "DownloadToICS",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.outbound.operations.page.download.file.name.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * Unzip yes/no row, shown only for non-on-premise downloads. "Unzip" must be non-null because
     * equals is called on it.
     */
    private void populateOutboundDownloadUnzip(LinkedList<EditField> fields,
                                               Locale locale) {
        String unzip =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "Unzip");
        TextBoxObject textBoxObj = null;
        if (unzip.equals("true")) {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.summary.page.yes.text"),
                                            true);
        } else {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.summary.page.no.text"),
                                            true);
        }
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "Unzip",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.outbound.operations.page.unzip.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);

    }

    /**
     * Decrypt yes/no row for downloads. "DecryptFile" must be non-null, and only "true" shows yes.
     */
    private void populateOutboundDownloadDecryptFile(LinkedList<EditField> fields,
                                                     Locale locale) {
        String decryptFile =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "DecryptFile");
        TextBoxObject textBoxObj = null;
        if (decryptFile.equals("true")) {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.summary.page.yes.text"),
                                            true);
        } else {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.summary.page.no.text"),
                                            true);
        }
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "DecryptFile",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operation.page.decrypt.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * Download signature row. It reads the shared "SignOperation" property and collapses it to yes
     * only for "Verify"; "Sign", null or anything else shows no.
     */
    private void populateOutboundDownloadVerifySignature(LinkedList<EditField> fields,
                                                     Locale locale) {
       String signOperation =
           FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                              "SignOperation");
       TextBoxObject textBoxObj = null;
        if (signOperation != null && signOperation.equals("Verify")) {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.summary.page.yes.text"),
                                            true);
        } else {
            textBoxObj =
                    UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                                     "ftp.summary.page.no.text"),
                                            true);
        }
        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "SignOperation",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operation.page.download.sign.operation.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }
    

    /**
     * Logical directory for downloads, shown verbatim from "DownloadLogicalDirectory". It appears
     * in both the TPM and non-TPM download sets.
     */
    private void populateDownloadToICSLogicalDirectory(LinkedList<EditField> fields,
                                                 Locale locale) {
        String dirPath =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "DownloadLogicalDirectory");
        TextBoxObject textBoxObj = UIFactory.createTextBox(dirPath, true);

        FTPAdapterUIUtils.createOrUpdateField(fields,
                                              "DownloadLogicalDirectory",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operation.page.logical.dir.label"),
                                              null, false, false, textBoxObj,
                                              LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);
    }

    /**
     * Three-way PGP row for WriteFile: "Encrypt" and "Decrypt" get their own text, and anything
     * else, including null, shows the "none" text. The comparisons are case-sensitive.
     */
    private void populatePGPOperation(LinkedList<EditField> fields,Locale locale){
        String selectedPGPAction= FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,"pgpAction");
        TextBoxObject textBoxObj =null;
        if (selectedPGPAction !=null && selectedPGPAction.equals("Encrypt"))
            textBoxObj = UIFactory.createTextBox(FTPAdapterText.getString(locale,"ftp.orchestration.operations.page.pgp.action.encrypt"), true);
        else if (selectedPGPAction!=null && selectedPGPAction.equals("Decrypt"))
            textBoxObj = UIFactory.createTextBox(FTPAdapterText.getString(locale,"ftp.orchestration.operations.page.pgp.action.decrypt"), true);
        else
            textBoxObj = UIFactory.createTextBox(FTPAdapterText.getString(locale,"ftp.orchestration.operations.page.pgp.encrypt.decrypt.none"), true);
        FTPAdapterUIUtils.createOrUpdateField(fields, "pgpAction",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.pgp.encrypt.decrypt.label"),
                                              null, false, false, textBoxObj, LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);}

    /**
     * Three-way sign row for WriteFile: "Sign" and "Verify" get their own text, and anything else
     * shows "none". It uses the same "SignOperation" field id as the download verify row, but the
     * two never appear in the same operation's set.
     */
    private void populateSignOperation(LinkedList<EditField> fields,Locale locale){
        String selectedSignOperation= FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,"SignOperation");
        TextBoxObject textBoxObj =null;
        if (selectedSignOperation !=null && selectedSignOperation.equals("Sign"))
            textBoxObj = UIFactory.createTextBox(FTPAdapterText.getString(locale,"ftp.orchestration.operations.page.pgp.action.sign"), true);
        else if (selectedSignOperation!=null && selectedSignOperation.equals("Verify"))
            textBoxObj = UIFactory.createTextBox(FTPAdapterText.getString(locale,"ftp.orchestration.operations.page.pgp.action.verify"), true);
        else
            textBoxObj = UIFactory.createTextBox(FTPAdapterText.getString(locale,"ftp.orchestration.operations.page.pgp.action.sign.verify.none"), true);
        FTPAdapterUIUtils.createOrUpdateField(fields, "SignOperation",
                                              FTPAdapterText.getString(locale,
                                                                       "ftp.orchestration.operations.page.pgp.sign.operation.label"),
                                              null, false, false, textBoxObj, LabelFieldLayout.ONE_ROW_LAYOUT,
                                              null, -1, null);}

    /**
     * Handles edit actions on this page. The superclass result is kept, and only its child-page
     * target is changed for the schema file link.
     */
    @Override
    public CloudAdapterPageState getUpdatedEditPages(LinkedHashMap<String, ICloudAdapterPage> wizardPages, 
                                                     LinkedList<EditField> currentPageFields, 
                                                     String editActionID){
        
        // The superclass runs first so that its page state is the base. For the schema action, the
        // two setters below then redirect that state to the child page.
        CloudAdapterPageState pageState =  super.getUpdatedEditPages(wizardPages, currentPageFields, editActionID);
        // "SCHEMA_FILE_NAME" is the id of the schema file field from populateSchemaDetails. The
        // constant-first equals tolerates a null action id, which simply returns the superclass
        // state unchanged.
        if ("SCHEMA_FILE_NAME".equals(editActionID)) {
            pageState.setChildPageId("InLineSchemaChildPage");
            pageState.setNavigateToChildPage(true);
        }

        return pageState;
    }

    /**
     * Registers the single child page that getUpdatedEditPages can navigate to. A fresh map and
     * page are built on each call.
     */
    public LinkedHashMap<String, ICloudAdapterPage> getChildrenEditPages() {
        LinkedHashMap<String, ICloudAdapterPage> childPageMap = new LinkedHashMap<String, ICloudAdapterPage>();
        // The key must match the id passed to setChildPageId above, or the navigation has no
        // registered target. The page receives the shared context and the argument "summary".
        childPageMap.put("InLineSchemaChildPage", new FTPAdapterOrchestrationInLineSchemaPage(adapterPluginContext, "summary"));
        return childPageMap;
    }
}

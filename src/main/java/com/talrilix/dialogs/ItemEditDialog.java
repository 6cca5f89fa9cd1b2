/*
 * Shows a form that adds a service record (mode 1) or amends one (mode 2), then hands the checked
 * fields to ServiceExecutor. Status, attribute and type choices come from lists cached in
 * UniRequest. When a cached list is null or empty, a loader is started with this dialog as its
 * ItemCallback, and onItemLoaded caches the list and builds the spinner. Each spinner holds one
 * extra leading entry, so a list index is always the spinner position minus one. Customer, part
 * and reference picks come from child dialogs whose results onDismiss reads back. onShow must run
 * before a save, because it installs the spinner adapters that validation reads.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.adapters.HistoryAdapter;
import com.talrilix.callbacks.ItemCallback;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.Attribute;
import com.talrilix.model.Customer2;
import com.talrilix.model.DocumentType;
import com.talrilix.model.Product;
import com.talrilix.model.ServiceTicket;
import com.talrilix.model.Status;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.AttributeLoader;
import com.talrilix.tasks.ItemPriceTask;
import com.talrilix.tasks.ServiceExecutor;
import com.talrilix.tasks.ServiceTypeLoader;
import com.talrilix.tasks.StatusLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * this dialog handles new and amendments to existing service records,
 *
 **/
public final class ItemEditDialog extends BaseDialog
        implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener ,
        ItemCallback {
    /**
     * 1 means add and 2 means amend. It chooses the title, whether fillFields loads the record,
     * the Mode value sent on save, and whether the service id is passed to the executor.
     */
    private short mode = (short) 1;
    /**
     * Handed to ServiceExecutor on save. It stays null when the dialog is built through the
     * three-argument constructor.
     */
    private HistoryAdapter history = null;
    /**
     * The record being amended. The five-argument constructor sets it before the dialog is shown.
     * onShow, fillFields and the save path read it, the save path for the service id.
     */
    private ServiceTicket item = null;
    private TextView itemPickView = null;
    private TextView partPickView = null;
    /**
     * attributeView, statusView and typeView are package-visible so the spinner listeners can
     * write the chosen name into them. A click on each of these views opens its spinner.
     */
    TextView attributeView = null;
    TextView statusView = null;
    TextView typeView = null;
    /**
     * Filled with the record's date on show; detailView gets its time.
     */
    private TextView summaryView = null;
    private TextView detailView = null;
    private TextView totalView = null;
    private TextView referenceView = null;

    //edit fields
    private EditText descriptionField = null;
    private EditText remarksField = null;

    //spinners
    private Spinner attributeSpinner = null;
    private Spinner statusSpinner = null;
    private Spinner typeSpinner = null;

    //command buttons
    private Button saveButton = null;
    private Button newItemButton = null;

    //other
    private Customer2 selectedItem = null;
    /**
     * Set from ItemSearchDialog4 or from the record's care-by code, and sent as CareByC.
     */
    private Customer2 selectedPart = null;
    /**
     * The optional reference pick from ItemSearchDialog2. It is sent as PrtC only when set.
     */
    private Product selectedReference = null;
    /**
     * Status code the record had when fillFields loaded it in mode 2. It is sent as OldStatusC
     * next to the new StatusC.
     */
    private Long oldStatus = null;

    /**
     * add new service record
     *
     * @param context
     * @param mode
     */
    public ItemEditDialog(
            Context context,
            short mode,
            MainContentFragment fragment_owner) {
        super(context, 2130903123);
        super.setWindowSize(120, 54);
        this.mode = mode;
        // Mode 1 takes the first title string and any other mode takes the second.
        setTitle(getContext().getString(this.mode == (short) 1 ? 2131099667 : 2131100066));
        this.itemPickView = (TextView) findViewById(R.id.edit_pick_item_name);
        this.partPickView = (TextView) findViewById(R.id.edit_pick_part_name);
        this.attributeView = (TextView) findViewById(R.id.att_view);
        this.statusView = (TextView) findViewById(R.id.status_view);
        this.typeView = (TextView) findViewById(R.id.document_type);
        this.referenceView = (TextView) findViewById(R.id.spare_type_view);
        this.totalView = (TextView) findViewById(R.id.total_row);

        this.descriptionField = (EditText) findViewById(R.id.desc_edit);
        this.remarksField = (EditText) findViewById(R.id.comments_edit);

        this.statusSpinner = (Spinner) findViewById(R.id.status_spinner);
        this.attributeSpinner = (Spinner) findViewById(R.id.att_spinner);
        this.typeSpinner = (Spinner) findViewById(R.id.type_spinner);

        this.saveButton = (Button) findViewById(R.id.save_changes_button);
        this.newItemButton = (Button) findViewById(R.id.add_new_button);
        this.summaryView = (TextView) findViewById(R.id.date_tag);

        this.detailView = (TextView) findViewById(R.id.time_view);


        // Preselects the shared current customer, if any. In mode 2, fillFields later clears this
        // and uses the record's own index instead.
        if (UniRequest.customer != null) {
            this.selectedItem = UniRequest.customer;
            itemPickView.setText(UniRequest.customer.getName());
        }

        // onShow builds the spinners and fills the form, so it has to be registered before the
        // dialog is shown.
        setOnShowListener(this);
        //add listeners
        this.attributeView.setOnClickListener(this);
        this.statusView.setOnClickListener(this);
        this.typeView.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.itemPickView.setOnClickListener(this);
        this.partPickView.setOnClickListener(this);
        this.newItemButton.setOnClickListener(this);
        this.referenceView.setOnClickListener(this);
    }

    /**
     * amend existing record
     *
     * @param context
     * @param mode
     * @param fragment_owner
     */
    public ItemEditDialog(Context context,
                          short mode,
                          HistoryAdapter add_waiter,
                          ServiceTicket add_item,
                          MainContentFragment fragment_owner) {

        // Chains with mode 2 whatever mode is passed, so this dialog always takes the amend path.
        // item is set after the chain returns, which is still before onShow reads it.
        this(context, (short) 2, add_waiter, fragment_owner);
        this.item = add_item;

    }

    /**
     * record dialog that reports to the given history adapter
     *
     * @param context
     * @param mode
     * @param fragment_owner
     */
    public ItemEditDialog(Context context,
                          short mode,
                          HistoryAdapter add_waiter,
                          MainContentFragment fragment_owner) {
        // Builds the dialog as the three-argument constructor does, then keeps the adapter that
        // ServiceExecutor receives on save.
        this(context, mode, fragment_owner);
        this.history = add_waiter;
    }

    /**
     * Called from onShow with item. In mode 1 it only stores the argument. In mode 2 it copies the
     * record into the form and selects its status, attribute and type. For each list it matches
     * against the UniRequest cache now. If the cache is empty, it starts a loader and leaves the
     * selection to onItemLoaded, which repeats the match when the list arrives.
     */
    private void fillFields(ServiceTicket service_item) {
        this.item = service_item;

        if (mode == (short) 2) {
            // Kept so the save can send the status the record had before editing.
            this.oldStatus = service_item.getStatusCode();
            remarksField.setText(service_item.getRemarks());
            descriptionField.setText(service_item.getDescription());
            Log.w("atf", String.valueOf(service_item.getAttName()));
            Log.w("atf", String.valueOf(service_item.getStatusName()));
            Log.w("atf", String.valueOf(service_item.getType()));

            // found makes the first entry with a matching code win. Later duplicates are skipped,
            // although the loop runs on to the end.
            boolean found = false;

            // With no cached statuses a loader is started, and the selection happens later in
            // onItemLoaded.
            if (UniRequest.statuses == null || UniRequest.statuses.size() == 0) {
                StatusLoader item_loader = new StatusLoader(this.getContext(), this);
                item_loader.execute();
            } else {
                for (int i = 0; i < UniRequest.statuses.size(); i++) {
                    if (!found && UniRequest.statuses.get(i).getCode().equals(service_item.getStatusCode())) {
                        Log.w("atf", "and here " + UniRequest.statuses.get(i).getName());
                        // onShow built this spinner from the same non-empty cache just before
                        // calling here, so position i+1 exists. For example, list entry i=2 sits
                        // at position 3.
                        statusSpinner.setSelection(i + 1);
                        statusView.setText(UniRequest.statuses.get(i).getName());
                        found = true;
                    }
                }
            }

            found = false;
            if (UniRequest.attributes == null || UniRequest.attributes.size() == 0) {
                AttributeLoader item_loader = new AttributeLoader(this.getContext(), this);
                item_loader.execute();
            } else {
                Log.w("atf", "im here");
                for (int i = 0; i < UniRequest.attributes.size(); i++) {
                    // Same first-match rule for attributes, compared by attribute code.
                    if (!found && UniRequest.attributes.get(i).getCode().equals(service_item.getAttCode())) {
                        Log.w("atf", "and here");
                        attributeSpinner.setSelection(i + 1);
                        attributeView.setText(UniRequest.attributes.get(i).getName());
                        found = true;
                    }
                }
            }

            found = false;
            if (UniRequest.types == null || UniRequest.types.size() == 0) {
                ServiceTypeLoader type_loader = new ServiceTypeLoader(this.getContext(), this);
                type_loader.execute();
            } else {
                Log.w("atf", "im here");
                for (int i = 0; i < UniRequest.types.size(); i++) {
                    // Same rule for types, compared by type code; the view shows getTypeName.
                    if (!found && UniRequest.types.get(i).getCode().equals(service_item.getTypeCode())) {
                        Log.w("atf", "and here");
                        typeSpinner.setSelection(i + 1);
                        typeView.setText(UniRequest.types.get(i).getTypeName());
                        found = true;
                    }

                }
            }

            // Cleared first so that if the block below throws, the item pick shows empty and save
            // validation flags it.
            this.selectedItem = null;
            itemPickView.setText("");
            try {
                // Codes are turned into strings with toString, so a null code throws. The empty
                // catch then leaves any fields not yet set as they were.
                this.selectedItem = new Customer2(service_item.getIndexCode().toString(), service_item.getIndexName());
                this.selectedPart = new Customer2(service_item.getCareByCode().toString(), service_item.getCareByName());
                partPickView.setText(selectedPart.getName());
                itemPickView.setText(selectedItem.getName());
                referenceView.setText(service_item.getType());
            } catch (Exception e) {
            }

        }
    }

    /**
     * Receives results through ItemCallback, the interface this dialog is passed as to the loaders
     * and to the price task. A non-empty ArrayList is classed by its first element as statuses,
     * document types or attributes. It replaces the matching UniRequest cache and becomes a
     * spinner list, and in mode 2 with a record the record's code is selected. A Double is shown
     * as the total. An empty list or any other object is ignored. Exceptions are printed, not
     * thrown.
     */
    @Override
    public final void onItemLoaded(Object item) {

        try {
            // An empty list is skipped because its type is read from element 0. A spinner left
            // without an adapter reports position -1, which save validation flags.
            if (item instanceof ArrayList<?> && ((ArrayList<?>) item).size() > 0) {

                if ((((ArrayList<?>) item).get(0)) instanceof Status) {
                    UniRequest.statuses = (ArrayList<Status>) item;
                    // One slot more than the list. Slot 0 holds the leading string and entry i
                    // goes to slot i+1, so three statuses give a four-entry array.
                    String[] des_list = new String[UniRequest.statuses.size() + 1];
                    des_list[0] = getContext().getString(2131099882);
                    for (int i = 0; i < UniRequest.statuses.size(); i++) {
                        des_list[1 + i] = UniRequest.statuses.get(i).getName();
                    }
                    ArrayAdapter<String> loc_adapter = new ArrayAdapter<String>(getContext(), 2130903167, des_list);

                    statusSpinner.setAdapter(loc_adapter);
                    statusSpinner.setOnItemSelectedListener(new StatusChoiceListener(this));
                    // Selects here because fillFields could not select while the cache was empty.
                    // The break keeps the first matching code.
                    if (mode == (short) 2 && this.item != null) {
                        for (int i = 0; i < UniRequest.statuses.size(); i++) {
                            if (UniRequest.statuses.get(i).getCode().equals(this.item.getStatusCode())) {
                                statusSpinner.setSelection(i + 1);
                                statusView.setText(UniRequest.statuses.get(i).getName());
                                break;
                            }
                        }
                    }

                } else if ((((ArrayList<?>) item).get(0)) instanceof DocumentType) {
                    // Same steps for document types, whose display name comes from getTypeName.
                    UniRequest.types = (ArrayList<DocumentType>) item;
                    String[] des_list = new String[UniRequest.types.size() + 1];
                    des_list[0] = getContext().getString(2131099882);
                    for (int i = 0; i < UniRequest.types.size(); i++) {
                        des_list[1 + i] = UniRequest.types.get(i).getTypeName();
                    }
                    ArrayAdapter<String> loc_adapter = new ArrayAdapter<String>(getContext(), 2130903167, des_list);

                    typeSpinner.setAdapter(loc_adapter);
                    typeSpinner.setOnItemSelectedListener(new TypeChoiceListener(this));
                    if (mode == (short) 2 && this.item != null) {
                        for (int i = 0; i < UniRequest.types.size(); i++) {
                            if (UniRequest.types.get(i).getCode().equals(this.item.getTypeCode())) {
                                typeSpinner.setSelection(i + 1);
                                typeView.setText(UniRequest.types.get(i).getTypeName());
                                break;
                            }
                        }
                    }

                } else if ((((ArrayList<?>) item).get(0)) instanceof Attribute) {
                    // Same steps for attributes.
                    UniRequest.attributes = (ArrayList<Attribute>) item;
                    String[] des_list = new String[UniRequest.attributes.size() + 1];
                    des_list[0] = getContext().getString(2131099882);
                    for (int i = 0; i < UniRequest.attributes.size(); i++) {
                        des_list[1 + i] = UniRequest.attributes.get(i).getName();
                    }
                    ArrayAdapter<String> loc_adapter = new ArrayAdapter<String>(getContext(), 2130903167, des_list);

                    attributeSpinner.setAdapter(loc_adapter);
                    attributeSpinner.setOnItemSelectedListener(new AttributeChoiceListener(this));
                    if (mode == (short) 2 && this.item != null) {
                        for (int i = 0; i < UniRequest.attributes.size(); i++) {
                            if (UniRequest.attributes.get(i).getCode().equals(this.item.getAttCode())) {
                                attributeSpinner.setSelection(i + 1);
                                attributeView.setText(UniRequest.attributes.get(i).getName());
                                break;
                            }
                        }
                    }

                }
            } else if (item instanceof Double) {
                Double total = (Double) item;
                // Formatted to two decimals in the default locale, after the label string and a
                // tab. For example, 12.5 shows as 12.50.
                totalView.setText(getContext().getString(2131099930) + ":\t" + String.format("%.2f", total));
                totalView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Routes clicks from the pick views, the three name views, the save button and the new button.
     * Every click then also reaches BaseDialog's onClick.
     */
    @Override
    public final void onClick(View target) {
        switch (target.getId()) {
            case R.id.edit_pick_item_name:
                // Each pick dialog reports back through onDismiss, which reads its selection by
                // dialog class.
                SerialSearchDialog search_dialog = new SerialSearchDialog(getContext());
                search_dialog.setOnDismissListener(this);
                search_dialog.show();

                break;

            case R.id.edit_pick_part_name:
                ItemSearchDialog4 part_dialog = new ItemSearchDialog4(getContext());
                part_dialog.setOnDismissListener(this);
                part_dialog.show();
                break;


            case R.id.save_changes_button:
                //mark empty fields
                this.itemPickView.setBackgroundDrawable(this.getContext().getResources().getDrawable(2130837546));
                this.partPickView.setBackgroundDrawable(this.getContext().getResources().getDrawable(2130837546));
                this.statusView.setBackgroundDrawable(this.getContext().getResources().getDrawable(2130837546));
                this.attributeView.setBackgroundDrawable(this.getContext().getResources().getDrawable(2130837546));
                this.typeView.setBackgroundDrawable(this.getContext().getResources().getDrawable(2130837546));
                this.descriptionField.setBackgroundDrawable(this.getContext().getResources().getDrawable(2130837546));
                this.referenceView.setBackgroundDrawable(this.getContext().getResources().getDrawable(2130837546));

                // fail collects every problem, so all bad fields are marked in one pass instead of
                // stopping at the first.
                boolean fail = false;

                // Position 0 is the leading entry. -1 means the spinner has no selection, for
                // example no adapter yet because its list never arrived.
                if (this.attributeSpinner.getSelectedItemPosition() == 0
                        || this.attributeSpinner.getSelectedItemPosition() == -1) {
                    this.attributeView.setBackgroundDrawable(this.getContext().getResources().getDrawable(2130837547));
                    fail = true;
                }
                if (this.typeSpinner.getSelectedItemPosition() == 0
                        || this.typeSpinner.getSelectedItemPosition() == -1) {
                    this.typeView.setBackgroundDrawable(this.getContext().getResources().getDrawable(2130837547));
                    fail = true;
                }
                if (this.statusSpinner.getSelectedItemPosition() == 0
                        || this.statusSpinner.getSelectedItemPosition() == -1) {
                    this.statusView.setBackgroundDrawable(this.getContext().getResources().getDrawable(2130837547));
                    fail = true;
                }

                // The pick texts are only set together with selectedItem and selectedPart, so
                // non-empty texts mean the getCode calls below have objects to read.
                if (this.itemPickView.getText().toString().isEmpty()) {
                    this.itemPickView.setBackgroundDrawable(this.getContext().getResources().getDrawable(2130837547));
                    fail = true;
                }
                if (this.partPickView.getText().toString().isEmpty()) {
                    this.partPickView.setBackgroundDrawable(this.getContext().getResources().getDrawable(2130837547));
                    fail = true;
                }
                if (this.descriptionField.getText().toString().isEmpty()) {
                    this.descriptionField.setBackgroundDrawable(this.getContext().getResources().getDrawable(2130837547));
                    fail = true;
                }
                if (!fail) {
                    HashMap<String, String> post_params = new HashMap<String, String>();

                    post_params.put("CareByC", this.selectedPart.getCode().toString());
                    post_params.put("idxC", this.selectedItem.getCode().toString());

                    post_params.put("IdxNm", this.selectedItem.getName());

                    post_params.put("Description", descriptionField.getText().toString());
                    // Positions become list indexes by subtracting the leading slot. For example,
                    // position 2 sends the code of statuses entry 1.
                    post_params.put("StatusC", UniRequest.statuses.get(this.statusSpinner.getSelectedItemPosition() - 1).getCode().toString());
                    post_params.put("Remarks", this.remarksField.getText().toString());

                    post_params.put("Mode", (this.mode == (short) 1) ? "ADD" : "UPDATE");
                    post_params.put("AttC", UniRequest.attributes.get(this.attributeSpinner.getSelectedItemPosition() - 1).getCode().toString());
                    post_params.put("TypeC", UniRequest.types.get(this.typeSpinner.getSelectedItemPosition() - 1).getCode().toString());
                    // Present only when fillFields loaded a record in mode 2.
                    if (this.oldStatus != null) {
                        post_params.put("OldStatusC", this.oldStatus.toString());
                    }
                    // The reference is optional, so PrtC is left out when nothing was chosen.
                    if (selectedReference != null) {
                        post_params.put("PrtC", selectedReference.getCode().toString());

                    }

                    ServiceExecutor exe = new ServiceExecutor(this.getContext(), this.history, this);
                    exe.setParams(post_params);
                    // An add passes no argument. An amend passes the record's service id, so mode
                    // 2 needs item set.
                    if (this.mode == (short) 1) {
                        exe.execute();
                    } else {
                        exe.execute(this.item.getServiceId().toString());
                    }
                }
                break;
            // The text views front their spinners: a click opens the spinner's list, and the
            // selection listener writes the choice back.
            case R.id.att_view:
                this.attributeSpinner.performClick();
                break;
            case R.id.status_view:
                this.statusSpinner.performClick();
                break;
            case R.id.document_type:
                this.typeSpinner.performClick();
                break;
            case R.id.spare_type_view:
                // The reference pick needs an item chosen first, because the price task started on
                // its dismiss sends selectedItem's code. Without an item, a short message is shown
                // instead.
                if (this.selectedItem != null) {
                    ItemSearchDialog2 item_dialog = new ItemSearchDialog2(
                            this.getContext());
                    item_dialog.setOnDismissListener(this);
                    item_dialog.show();
                } else {
                    Toast.makeText(this.getContext(),
                            getContext().getString(2131099927),
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.add_new_button:
                // The shared customer is replaced with an empty one before the editor is shown. On
                // dismiss, a changed editor makes UniRequest.customer the new item pick.
                EditRecordDialog ers = new EditRecordDialog(context, 2130903132, (short) 2);
                UniRequest.customer = new Customer2();
                ers.setOnDismissListener(this);
                ers.show();
            default:
                break;
        }
        super.onClick(target);
    }

    /**
     * Reads the result of whichever child dialog closed, chosen by its class. A null selection
     * means nothing was picked and leaves the form unchanged.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {

        if (dialog instanceof SerialSearchDialog) {
            SerialSearchDialog s_search = (SerialSearchDialog) dialog;
            if (s_search.getSelectedItem() != null) {
                //retrieve record and fill fields
                selectedItem = s_search.getSelectedItem();
                itemPickView.setText(selectedItem.getName());
            }
        } else if (dialog instanceof ItemSearchDialog4) {
            ItemSearchDialog4 inventory_search = (ItemSearchDialog4) dialog;
            if (inventory_search.getSelected() != null) {
                //retrive item and feed fields
                selectedPart = inventory_search.getSelected();
                partPickView.setText(selectedPart.getName());
            }

        } else if (dialog instanceof ItemSearchDialog2) {
            ItemSearchDialog2 inventory_search = (ItemSearchDialog2) dialog;
            if (inventory_search.getSelectedItem() != null) {
                selectedReference = inventory_search.getSelectedItem();
                referenceView.setText(selectedReference.getName());
                // Starts the price lookup with the item code and the reference code. The task gets
                // this dialog as callback, and a Double reaching onItemLoaded is shown in
                // totalView.
                new ItemPriceTask(getContext(), this)
                        .execute(selectedItem.getCode(), selectedReference.getCode()
                                .toString());
            }
        } else if (dialog instanceof EditRecordDialog) {
            EditRecordDialog client_editor = (EditRecordDialog) dialog;
            if (client_editor.isChanged()) {
                // The editor's result is read from the shared field that onClick reset before
                // showing it.
                selectedItem = UniRequest.customer;
                itemPickView.setText(selectedItem.getName());
            }

        }
    }


    /**
     * Runs on each show. It sets the record's date and time when there is a record, rebuilds the
     * three spinners, then calls fillFields. Each spinner is filled from its cached UniRequest
     * list. If that list is null or empty, the spinner stays without an adapter until onItemLoaded
     * builds one. fillFields comes last because its cached-path selections need the adapters built
     * here.
     */
    @Override
    public final void onShow(DialogInterface dialog) {
        if (item != null) {
            this.summaryView.setText(item.getDate());
            this.detailView.setText(item.getTime());
        }

        //load controls

        this.statusSpinner.setAdapter(null);
        this.attributeSpinner.setAdapter(null);
        this.typeSpinner.setAdapter(null);

        if (UniRequest.statuses == null || UniRequest.statuses.size() == 0) {
            StatusLoader status_loader = new StatusLoader(this.getContext(), this);
            status_loader.execute();
        } else {
            // Same leading-entry layout as in onItemLoaded, so position n maps to list entry n-1.
            String[] des_list = new String[UniRequest.statuses.size() + 1];
            des_list[0] = getContext().getString(2131099882);
            for (int i = 0; i < UniRequest.statuses.size(); i++) {
                des_list[1 + i] = UniRequest.statuses.get(i).getName();
            }
            ArrayAdapter<String> loc_adapter = new ArrayAdapter<String>(getContext(), 2130903167, des_list);

            statusSpinner.setAdapter(loc_adapter);
            statusSpinner.setOnItemSelectedListener(new StatusSelectListener(this));
        }

        if (UniRequest.attributes == null || UniRequest.attributes.size() == 0) {
            AttributeLoader attribute_loader = new AttributeLoader(this.getContext(), this);
            attribute_loader.execute();
        } else {
            String[] des_list = new String[UniRequest.attributes.size() + 1];
            des_list[0] = getContext().getString(2131099882);
            for (int i = 0; i < UniRequest.attributes.size(); i++) {
                des_list[1 + i] = UniRequest.attributes.get(i).getName();
            }
            ArrayAdapter<String> loc_adapter = new ArrayAdapter<String>(getContext(), 2130903167, des_list);

            attributeSpinner.setAdapter(loc_adapter);
            attributeSpinner.setOnItemSelectedListener(new AttributeSelectListener(this));
        }

        if (UniRequest.types == null || UniRequest.types.size() == 0) {
            ServiceTypeLoader type_loader = new ServiceTypeLoader(this.getContext(), this);
            type_loader.execute();
        } else {
            String[] des_list = new String[UniRequest.types.size() + 1];
            des_list[0] = getContext().getString(2131099882);
            for (int i = 0; i < UniRequest.types.size(); i++) {
                des_list[1 + i] = UniRequest.types.get(i).getTypeName();
            }
            ArrayAdapter<String> loc_adapter = new ArrayAdapter<String>(getContext(), 2130903167, des_list);

            typeSpinner.setAdapter(loc_adapter);
            typeSpinner.setOnItemSelectedListener(new TypeSelectListener2(this));
        }

        // In mode 1, item is null and fillFields only stores it.
        fillFields(item);

    }


}

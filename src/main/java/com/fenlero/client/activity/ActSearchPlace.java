/*
 * Lets the user find an address by typing it, or pick one from saved favourites, recents or
 * routes, and hands the choice back to the calling screen as JSON extras on the result. Typing is
 * debounced by a timer that calls initSearch, which sends an HTTP place query; the reply comes
 * back through subAccDesMensaje and fills the result list. Starring or unstarring an item, from
 * the list or from a tab fragment, sends an HTTP save or update tagged with a process key. The
 * reply is dispatched on that key, and the local DAO and tabs are updated. The fields
 * beanFavorito, placeFavorito and position carry the item across each request, so a second request
 * before the first reply overwrites what that reply will act on.
 */
package com.fenlero.client.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.ViewPagerAdapter;
import com.fenlero.client.activity.adapter.place.AdapterPlaces;
import com.fenlero.client.activity.fragments.TabPlaceFavoritos;
import com.fenlero.client.activity.fragments.TabPlaceRecientes;
import com.fenlero.client.activity.fragments.TabPlaceRuta;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanPlaces;
import pe.com.renlerel.bean.BeanRecientes;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoRecientesIndriver;
import pe.com.renlerel.http.place.HttpGetPlaces;
import pe.com.renlerel.http.place.HttpSaveFavoritos;
import pe.com.renlerel.http.place.HttpUpdateFavoritos;
import pe.com.renlerel.listener.OnItemFavoritoListener;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.util.UtilText;

/**
 * Implements both listener interfaces because this activity is handed as the listener to the
 * result adapter and to all three tab fragments, so every click, selection and star change from
 * those views ends up in the methods below.
 */
public class ActSearchPlace extends SDCompactActivity implements OnItemSelectedListener, OnItemFavoritoListener {
    //region Binder Controles
    @SDBindView(R.id.place_lay_main)
    View viewMain;
    /**
     * Shown by loading() when a finished search returned zero places.
     */
    @SDBindView(R.id.place_lay_empty)
    View viewEmpty;
    @SDBindView(R.id.place_lay_loading)
    View viewLoading;
    @SDBindView(R.id.place_lay_toolbar)
    View viewToolbar;
    /**
     * Holds the tab strip and pager; it is visible only while the search box is empty or cleared,
     * and hidden while typing or searching.
     */
    @SDBindView(R.id.place_lay_tabs)
    View viewTabs;
    @SDBindView(R.id.place_imb_back)
    View imbBack;
    @SDBindView(R.id.place_imb_clean)
    View imbClean;
    /**
     * Swapped with imbClean by loading(): one is visible while a request is running, the other
     * when it finishes.
     */
    @SDBindView(R.id.place_imb_loading)
    View imbLoading;
    @SDBindView(R.id.place_edt_place)
    EditText edtPlace;
    @SDBindView(R.id.place_listPlaces)
    RecyclerView rvListPlaces;
    @SDBindView(R.id.afp_tabs)
    TabLayout tabLayout;
    @SDBindView(R.id.afp_viewPager)
    ViewPager viewPager;
    @SDBindView(R.id.asp_lyt_origen)
    LinearLayout viewOrigen;
    @SDBindView(R.id.place_txv_dir_origen)
    TextView txvDirectionsOrigen;
    @SDBindView(R.id.asp_stroke)
    View viewStroke;
    @SDBindView(R.id.asp_view)
    View viewLine;
    @SDBindView(R.id.asp_imv_foto_perfil)
    CircleImageView imvFotoPerfil;
    @SDBindView(R.id.asp_circle_destino)
    CircleImageView circleDestino;
    //endregion

    private final long DELAY = 1000;
    /**
     * Debounce timer. Each text change cancels it, and afterTextChanged replaces it with a new
     * Timer that fires once DELAY (1000 ms) later. If "lima" is typed quickly, only the task from
     * the last keystroke survives and searches one second after it.
     */
    private Timer timer = new Timer();

    /**
     * Filled from intent extras in subSetControles and sent with every place query. getStringExtra
     * returns null when the caller omits the extra.
     */
    private String latitud = "", longitud = "";

    //region variableParametersOfProcess
    private final int PROCESS_GET_PLACES = 1;
    /**
     * Process keys are passed into each Http request and read back in subAccDesMensaje through
     * getIiProcessKey, which picks the branch that handles the reply. Each key must stay distinct.
     */
    private final int PROCESS_SAVE_PLACES = 2;
    private final int PROCESS_SAVE_PLACES_RECENT = 3;
    private final int PROCESS_UPDATE_PLACES_SEARCH = 4;
    private final int PROCESS_UPDATE_PLACES_FAV = 5;
    private final int PROCESS_UPDATE_PLACES = 6;
    /**
     * True while no place search is in flight. subHttpGetPlaces sets it false before sending, and
     * setAdapterPlace sets it back to true once the reply, or a failure, has been handled.
     */
    private boolean flagSearch = true;
    private Context thisContext = this;
    //endregion

    //region Objects
    private AdapterPlaces adapterPlaces;
    /**
     * The tab fragments are kept so the reply handlers can reload them or tell them which row
     * changed.
     */
    private TabPlaceFavoritos tabPlaceFavoritos;
    private TabPlaceRecientes tabPlaceRecientes;
    private DaoMaestros daoMaestros;
    /**
     * The favourite whose save or update request is pending; the reply handler persists or deletes
     * this same object.
     */
    private BeanFavorito beanFavorito;
    /**
     * The search-result row being starred; after a successful save it receives the new favourite
     * id.
     */
    private BeanPlaces placeFavorito;
    private TabPlaceRuta tabPlaceRuta;
    //endregion

    private int position;
    /**
     * Set by onItemSelected: true when the choice came from a saved favourite rather than a search
     * result. subResultActivityOk reads it.
     */
    private boolean flagIsFavorite;

    /**
     * Read from an intent extra; when true, hidenOrigen hides the origin row.
     */
    private boolean hidenOrigen = false;
    /**
     * Can be null when the extra is missing. It is only compared in subHttpGetPlaces to choose an
     * analytics event label.
     */
    public Enums.ProcesoSolicitarServicio ieCurrentProcessService;


    //region SDModel
    @Override
    public void onBackPressed() {
        // Back takes the same path as the back button: hide the keyboard, return RESULT_CANCELED
        // and finish.
        subResultActivityCanceled();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending debounce task so initSearch cannot run after the activity is gone.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(getClass().getSimpleName(), "subAccDesMensaje.process[" + process + "],IdHttpResultado[" + getIdHttpResultado(process) + "]");
        // process identifies the finished connection; its process key, set when the request was
        // built, selects the handler.
        switch (getHttpConexion(process).getIiProcessKey()) {
            case PROCESS_GET_PLACES:
                subFillListPLaces(process);
                break;

            case PROCESS_SAVE_PLACES:
                // OK_MSG and OK_NOMSG both count as success; any other result only shows the
                // generic favourite error snackbar.
                if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG
                        || getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
                    // The server returns the new favourite id as a string in value. parseInt
                    // throws if that string is not numeric.
                    BeanGeneric ioBeanGeneric = (BeanGeneric) getHttpConexion(process).getHttpResponseObject();
                    beanFavorito.setIdClienteFavorito(Integer.parseInt(ioBeanGeneric.getValue()));
                    beanFavorito.setFavorito(true);
                    // The row keeps the favourite's id, which unstarring it sends back.
                    placeFavorito.setIdPlace(beanFavorito.getIdClienteFavorito());
                    // The favourite is written locally only after the server confirms, and then
                    // the Favourites tab reloads from that store.
                    daoMaestros.fnGrabarFavorito(beanFavorito);
                    tabPlaceFavoritos.initData();
                    showSnackBar(getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));
                } else {
                    showSnackBar(getString(R.string.msg_problema_guardar_favorito));
                }
                break;

            // Reply to unstarring a search result from onItemFavsNew: the local favourite is
            // removed and the Favourites tab reloads.
            case PROCESS_UPDATE_PLACES_SEARCH:
                if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG
                        || getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
                    daoMaestros.fnEliminarFav(beanFavorito);
                    tabPlaceFavoritos.initData();
                    showSnackBar(getString(R.string.mp_act_search_place_delete, beanFavorito.getNombreOrigen()));
                } else {
                    showSnackBar(getString(R.string.msg_problema_guardar_favorito));
                }
                break;

            // Reply to deactivating a favourite from a tab. The row index saved in
            // onItemFavsUpdate goes to the route tab for route favourites, and to the Favourites
            // tab otherwise.
            case PROCESS_UPDATE_PLACES_FAV:
                if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG
                        || getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
                    daoMaestros.fnEliminarFav(beanFavorito);
                    if (beanFavorito.isRuta())
                        tabPlaceRuta.onItemFavoritoSelected(position);
                    else
                        tabPlaceFavoritos.onItemFavoritoSelected(position);

                    showSnackBar(getString(R.string.mp_act_search_place_delete, beanFavorito.getNombreOrigen()));
                } else {
                    showSnackBar(getString(R.string.msg_problema_guardar_favorito));
                }
                break;

            // Reply to editing an active favourite: the local copy is updated in place and the
            // list reloads.
            case PROCESS_UPDATE_PLACES:
                if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG
                        || getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
                    daoMaestros.fnActualizarFav(beanFavorito);
                    tabPlaceFavoritos.initData();
                    showSnackBar(getString(R.string.mp_act_search_place_update));
                } else {
                    showSnackBar(getString(R.string.msg_problema_guardar_favorito));
                }
                break;

            // Reply to starring a recent entry: the local favourite is removed and written again
            // carrying the id just received, and the Recents tab is told which row changed.
            case PROCESS_SAVE_PLACES_RECENT:
                if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG
                        || getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
                    BeanGeneric ioBeanGeneric = (BeanGeneric) getHttpConexion(process).getHttpResponseObject();
                    beanFavorito.setIdClienteFavorito(Integer.parseInt(ioBeanGeneric.getValue()));
                    beanFavorito.setFavorito(true);
                    daoMaestros.fnEliminarFav(beanFavorito);
                    daoMaestros.fnGrabarFavorito(beanFavorito);
                    tabPlaceFavoritos.initData();
                    tabPlaceRecientes.onItemFavoritoSelected(position);
                    showSnackBar(getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));
                } else {
                    showSnackBar(getString(R.string.msg_problema_guardar_favorito));
                }
                break;
        }
    }

    @Override
    protected void subSetControles() {
        // Builds the screen and wires all listeners; the DAO is created at the end, before any
        // reply that needs it can arrive.
        setContentView(R.layout.activity_search_pleace);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        rvListPlaces.setLayoutManager(new LinearLayoutManager(this));

        // Keeps up to three pages on each side alive, so with at most three tabs every fragment
        // stays attached and can receive initData or row updates.
        viewPager.setOffscreenPageLimit(3);
        setupViewPager(viewPager);
        // Called after the adapter is set so the tab strip takes its titles from the adapter.
        tabLayout.setupWithViewPager(viewPager);
        edtPlace.requestFocus();
        // ViewPager clamps an index past the end to the last page, so this opens whichever tab
        // setupViewPager added last.
        if (Parameters.direccionRecientePersistente(context))
            viewPager.setCurrentItem(3);
        // Asks for the keyboard right away so the user can type into the focused box.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtPlace, InputMethodManager.SHOW_IMPLICIT);

        imbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subResultActivityCanceled();
            }
        });

        // Restores the idle state: empty box, flat toolbar, no results or empty view, tabs
        // visible. setText("") also runs the text watcher.
        imbClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtPlace.setText("");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    viewToolbar.setElevation(0.0f);
                viewEmpty.setVisibility(View.GONE);
                viewMain.setVisibility(View.GONE);
                viewTabs.setVisibility(View.VISIBLE);
            }
        });

        /* Intent extras ----------------------*/
        latitud = getIntent().getStringExtra("EXTRA_KEY_LATITUD");
        // Missing boolean extras default to false. A missing search type leaves
        // ieCurrentProcessService null.
        longitud = getIntent().getStringExtra("EXTRA_KEY_LONGITUD");
        String spIsPlace = getIntent().getStringExtra("valueAddress");
        String spPlaceOrigen = getIntent().getStringExtra("EXTRA_KEY_PLACE_ORIGEN");
        hidenOrigen = getIntent().getBooleanExtra("EXTRA_KEY_HIDEN_ORIGWN", false);
        ieCurrentProcessService = (Enums.ProcesoSolicitarServicio) getIntent().getSerializableExtra("EXTRA_KEY_SEARCH_TYPE");
        /* Carga de direccion (Origen) -------------------------------------- */
        edtPlace.setText(("" + spIsPlace).trim());
        // Puts the cursor after the prefilled text. A null extra becomes the text "null" through
        // the string concatenation. The text listeners are added only below, so this prefill
        // neither starts a search nor hides the tabs.
        edtPlace.setSelection(("" + spIsPlace).trim().length());
        txvDirectionsOrigen.setText(UtilText.capitalizeFully(spPlaceOrigen));
        /* Ocultar Origen */
        hidenOrigen(hidenOrigen);
        /* Fin Direcciones Origen-----------------------------*/
        edtPlace.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key searches at once, without waiting for the debounce.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initSearch();
                    return true;
                }
                return false;
            }
        });

        edtPlace.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable s) {
                // Only text longer than two characters schedules a search: "ab" does nothing,
                // while "abc" schedules one.
                if (s.length() > 2) {
                    // A new Timer is needed because onTextChanged has just cancelled the previous
                    // one, and a cancelled Timer cannot schedule again.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask runs on the timer's background thread; initSearch touches
                            // views, so it is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initSearch();
                                }
                            });
                        }
                    }, DELAY);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Runs before afterTextChanged on each edit, so the task scheduled by the previous
                // edit is dropped.
                if (timer != null)
                    timer.cancel();

                // Any non-blank text hides the tabs and shows the clear button, even one or two
                // characters, which are too short to search.
                if (edtPlace.getText().toString().trim().length() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        viewToolbar.setElevation(5.0f);
                    viewTabs.setVisibility(View.GONE);
                    imbClean.setVisibility(View.VISIBLE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        viewToolbar.setElevation(0.0f);
                    viewTabs.setVisibility(View.VISIBLE);
                    imbClean.setVisibility(View.GONE);
                }
            }
        });

        // Must exist before any favourite reply arrives, since every success branch of
        // subAccDesMensaje uses it.
        daoMaestros = new DaoMaestros(this);
        subMostrarFotografia();
    }
    //endregion

    //region Functions
    public BeanFavorito getBeanFavorito(BeanPlaces ioObjectSelected) {
        // Maps a search result to a favourite bean. The name is upper-cased and the current user's
        // client id is attached.
        String spNombre = ioObjectSelected.getNombre().toUpperCase();
        String spDescripcion = ioObjectSelected.getDescripcion();

        BeanFavorito ioBeanFavorito = new BeanFavorito();
        ioBeanFavorito.setNombreOrigen(spNombre);
        ioBeanFavorito.setDescripcionOrigen(spDescripcion);
        ioBeanFavorito.setLatitudOrigen(ioObjectSelected.getLatitud());
        ioBeanFavorito.setLongitudOrigen(ioObjectSelected.getLongitud());
        ioBeanFavorito.setRuta(false);
        ioBeanFavorito.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        // An idPlace of 0 means the row is not a favourite yet, so no favourite id is set. Any
        // other value is the favourite id that a later update or unstar request targets.
        if (ioObjectSelected.getIdPlace() != 0) {
            ioBeanFavorito.setIdClienteFavorito(ioObjectSelected.getIdPlace());
        }
        return ioBeanFavorito;
    }

    @Override
    public void onItemFavsNew(Object poObjectBean, boolean isNew) {
        placeFavorito = (BeanPlaces) poObjectBean;
        beanFavorito = getBeanFavorito(placeFavorito);

        if (isNew)
            new HttpSaveFavoritos(this, beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_SAVE_PLACES).execute();
        else {
            beanFavorito.setEstado(false);
            new HttpUpdateFavoritos(this, beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_UPDATE_PLACES_SEARCH).execute();
        }
    }

    @Override
    public void onItemFavsUpdate(Object poObjectBean, boolean isNew, int position, boolean isActive) {
        this.position = position;
        this.beanFavorito = (BeanFavorito) poObjectBean;
        if (isNew) {
            int id = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
            beanFavorito.setIdCliente(id);
            new HttpSaveFavoritos(this, beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_SAVE_PLACES_RECENT).execute();
        } else {
            if (isActive) {
                beanFavorito.setEstado(true);
                new HttpUpdateFavoritos(this, beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_UPDATE_PLACES).execute();
            } else {
                beanFavorito.setEstado(false);
                new HttpUpdateFavoritos(this, beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_UPDATE_PLACES_FAV).execute();
            }
        }
    }

    @Override
    public void onItemSelected(Object poObjectBean) {
        BeanFavorito ioBeanFavorito;
        if (poObjectBean instanceof BeanPlaces) {
            ioBeanFavorito = getBeanFavorito((BeanPlaces) poObjectBean);
            flagIsFavorite = false;
        } else {
            ioBeanFavorito = (BeanFavorito) poObjectBean;
            flagIsFavorite = true;
        }

        BeanPlaces wBeanPlaces = getBeanPlaces(ioBeanFavorito);

        if (Parameters.direccionRecientePersistente(this)) {
            DaoRecientesIndriver ioDaoRecientesIndriver = new DaoRecientesIndriver(this);
            BeanRecientes ioBeanRecientes = getBeanRecientes(wBeanPlaces);
            ioDaoRecientesIndriver.fnSaveOrUpdate(ioBeanRecientes);
        }

        keyboardHide();
        subResultActivityOk(wBeanPlaces,ioBeanFavorito);
    }

    private BeanRecientes getBeanRecientes(BeanPlaces wBeanPlaces) {
        BeanRecientes ioBeanRecientes = new BeanRecientes();
        ioBeanRecientes.setNombre(wBeanPlaces.getNombre());
        ioBeanRecientes.setDescripcion(wBeanPlaces.getDescripcion());
        ioBeanRecientes.setLatitud(wBeanPlaces.getLatitud());
        ioBeanRecientes.setLongitud(wBeanPlaces.getLongitud());
        ioBeanRecientes.setTipo(1);
        return ioBeanRecientes;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    //endregion

    //region SubFunctions
    public BeanPlaces getBeanPlaces(BeanFavorito ioBeanFavorito) {
        BeanPlaces wBeanPlaces = new BeanPlaces();
        wBeanPlaces.setLongitud(ioBeanFavorito.getLongitudOrigen());
        wBeanPlaces.setLatitud(ioBeanFavorito.getLatitudOrigen());
        wBeanPlaces.setNombre(ioBeanFavorito.getNombreOrigen());
        wBeanPlaces.setDescripcion(ioBeanFavorito.getDescripcionOrigen());
        wBeanPlaces.setRoute(ioBeanFavorito.isRuta());
        return wBeanPlaces;
    }

    private void initSearch() {
        // Uses the same more-than-two-characters rule as the watcher, so pressing search with two
        // characters does nothing.
        if (edtPlace.getText().toString().trim().length() > 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                viewToolbar.setElevation(5.0f);
            viewTabs.setVisibility(View.GONE);
            loading(true, 0);
            subHttpGetPlaces(edtPlace.getText().toString());
        }
    }

    /**
     * itemCount is read only when isLoading is false: zero shows the empty view, anything more
     * shows the result list.
     */
    private void loading(boolean isLoading, int itemCount) {
        if (isLoading) {
            imbLoading.setVisibility(View.VISIBLE);
            imbClean.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            imbLoading.setVisibility(View.GONE);
            imbClean.setVisibility(View.VISIBLE);
            if (itemCount > 0) {
                viewMain.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
            } else {
                viewMain.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each element is converted to JSON and back to become a BeanPlaces. An exception stops the
     * loop, and the places converted so far are returned; a null or empty input gives an empty
     * list.
     */
    private ArrayList<BeanPlaces> readPlaces(List<Object> poListObject) {
        ArrayList<BeanPlaces> ioListPlaces = new ArrayList<>();

        if (poListObject != null) {
            try {
                if (poListObject.size() > 0) {
                    for (Object poObject : poListObject) {
                        String jsonList = BeanMapper.toJson(poObject);
                        Log.i(getClass().getSimpleName(), "jsonList:" + jsonList);
                        BeanPlaces poBeanPlaces = BeanMapper.fromJson(jsonList, BeanPlaces.class);
                        ioListPlaces.add(poBeanPlaces);
                    }
                }
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "Error <subFillListPLaces>: " + e.getMessage());
            }
        }
        return ioListPlaces;
    }

    /**
     * The adapter is replaced only when there are results; with zero the old adapter stays but
     * viewMain is hidden. Resetting flagSearch here allows the next search.
     */
    private void setAdapterPlace(ArrayList<BeanPlaces> ioListBean) {
        int itemCount = ioListBean.size();
        if (itemCount > 0) {
            adapterPlaces = new AdapterPlaces(ioListBean, this, this);
            rvListPlaces.setAdapter(adapterPlaces);
        }

        flagSearch = true;
        loading(false, itemCount);
    }

    private void setUpdateAdapterPlace(ArrayList<BeanPlaces> ioListBean) {
        adapterPlaces = new AdapterPlaces(ioListBean, this, this);
        rvListPlaces.setAdapter(adapterPlaces);
    }

    /**
     * All three fragments are created and wired to this activity, but the tabs added and their
     * order depend on client flags. With new branding only Favourites and Recents appear, with no
     * route tab.
     */
    private void setupViewPager(ViewPager viewPager) {
        tabPlaceFavoritos = new TabPlaceFavoritos();
        tabPlaceFavoritos.setOnItemFavoritoListener(this);
        tabPlaceFavoritos.setOnItemSelectedListener(this);

        tabPlaceRecientes = new TabPlaceRecientes();
        tabPlaceRecientes.setOnItemFavoritoListener(this);
        tabPlaceRecientes.setOnItemSelectedListener(this);

        tabPlaceRuta = new TabPlaceRuta();
        tabPlaceRuta.setOnItemFavoritoListener(this);
        tabPlaceRuta.setOnItemSelectedListener(this);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (UtilClient.fnIfClientUseNewBranding(context)) {
            adapter.addFragment(tabPlaceFavoritos, getString(R.string.mp_act_search_place_tab_favorito));
            adapter.addFragment(tabPlaceRecientes, getString(R.string.mp_act_search_place_tab_reciente));
        } else if (Client.isTaxiAlo45(context)) {
            adapter.addFragment(tabPlaceRecientes, getString(R.string.mp_act_search_place_tab_reciente));
            adapter.addFragment(tabPlaceFavoritos, getString(R.string.mp_act_search_place_tab_favorito));
            adapter.addFragment(tabPlaceRuta, getString(R.string.mp_act_search_place_tab_ruta));
        } else {
            adapter.addFragment(tabPlaceFavoritos, getString(R.string.mp_act_search_place_tab_favorito));
            adapter.addFragment(tabPlaceRuta, getString(R.string.mp_act_search_place_tab_ruta));
            if (!UtilClient.fnIfClientIsCustom(this))
                adapter.addFragment(tabPlaceRecientes, getString(R.string.mp_act_search_place_tab_reciente));
        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Anchored to the result list view so it shows inside this screen.
     */
    private void showSnackBar(String spMesage) {
        SDDialog.showSnackbar(rvListPlaces, this, spMesage, SDDialog.SnackBarStyle.BLACK);
    }

    /**
     * Any failure here is shown as an empty result, which also clears flagSearch and the loading
     * indicator.
     */
    private void subFillListPLaces(long piMiIdProceso) {
        try {
            BeanGeneric ioBeanGeneric = (BeanGeneric) getHttpConexion(piMiIdProceso).getHttpResponseObject();
            Log.i(getClass().getSimpleName(), "ioBeanGeneric [" + BeanMapper.toJson(ioBeanGeneric) + "]");
            // A null list from the server is treated as no results.
            ArrayList<BeanPlaces> ioListPlaces = (ioBeanGeneric.getList() != null) ?
                    readPlaces(ioBeanGeneric.getList()) : new ArrayList<BeanPlaces>();
            setAdapterPlace(ioListPlaces);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION [" + e.getMessage() + "]");
            setAdapterPlace(new ArrayList<BeanPlaces>());
        }
    }

    private void subHttpGetPlaces(String isPlace) {
        try {
            // Cancels any pending debounce, so a search-key press is not followed by a second
            // identical search a second later.
            timer.cancel();
            //----Only one search request at a time------------
            if (!flagSearch) return;
            flagSearch = false;
            //----------------------------------------------
            if (ieCurrentProcessService == Enums.ProcesoSolicitarServicio.UBICAR_ORIGEN
                    || ieCurrentProcessService == Enums.ProcesoSolicitarServicio.RESELECCIONAR_ORIGEN)
                ApplicationClass.setAnswerEvent("Búsqueda de Direccion Origen");
            else if (ieCurrentProcessService == Enums.ProcesoSolicitarServicio.UBICAR_DESTINO
                    || ieCurrentProcessService == Enums.ProcesoSolicitarServicio.RESELECCIONAR_DESTINO)
                ApplicationClass.setAnswerEvent("Búsqueda de Direccion Destino");

            // The query text and the caller's coordinates go as the q, latitud and longitud
            // parameters; the reply arrives in subAccDesMensaje under PROCESS_GET_PLACES.
            Log.i(getClass().getSimpleName(), "INFO <subHttpGetPlaces> isPlace:" + isPlace);
            HashMap<String, String> queryParams = new HashMap<>();
            queryParams.put("q", isPlace);
            queryParams.put("latitud", latitud);
            queryParams.put("longitud", longitud);
            new HttpGetPlaces(thisContext, queryParams, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_GET_PLACES, false).execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subHttpGetPlaces>: " + e.getMessage());
        }
    }

    private void subResultActivityCanceled() {
        keyboardHide();
        // An empty intent is returned with RESULT_CANCELED, so the caller receives no place
        // extras.
        Intent ioIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, ioIntent);
        finish();
    }

    private void subResultActivityOk(BeanPlaces poBeanPlaces, BeanFavorito poBeanFavorito) {
        Intent ioIntent;
        try {
            ioIntent = new Intent();
            String jsonPlace = BeanMapper.toJson(poBeanPlaces);
            // Route favourites return the whole favourite as JSON plus the route flag. Other
            // choices return the place JSON. The address reference is added only for a favourite,
            // with the parameter on, when the caller set the origin flag.
            if (poBeanPlaces.isRoute()) {
                ioIntent.putExtra("ExtraKeyResponseFavorite", BeanMapper.toJson(poBeanFavorito));
                ioIntent.putExtra("ExtraKeyResponsePlaceRuta", poBeanPlaces.isRoute());
            } else {
                ioIntent.putExtra("ExtraKeyResponsePlace", jsonPlace);
                if ((flagIsFavorite && Parameters.mostrarReferenciaDireccionFavorita(context)) && (getIntent().getBooleanExtra("ExtraKeyCurrentProcessServiceIsOrigen", false))) {
                    ioIntent.putExtra("ExtraKeyResponseFavoriteReferenciaDireccion", poBeanFavorito.getReferenciaDireccionOrigen());
                    ioIntent.putExtra("ExtraKeyResponseSelectFavorite", true);
                }
            }
            setResult(Activity.RESULT_OK, ioIntent);
            finish();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + e.getMessage());
        }
    }

    private void subMostrarFotografia() {
        // The profile photo is looked up by a fixed name prefix plus the client id. When no bitmap
        // is found, the image keeps the layout's default.
        Bitmap ioBitmapFotoUsuario = SDUtilImage.getBitmapFromPath(SDUtilImage.getImageUri(getContext(), SDUtilImage.NAME_PHOTO_PERFIL + ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()));
        if (ioBitmapFotoUsuario != null)
            imvFotoPerfil.setImageBitmap(ioBitmapFotoUsuario);
    }

    /* Hides the origin row, leaving only the destination */
    private void hidenOrigen(boolean hiden) {
        if (hidenOrigen) {
            circleDestino.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            viewStroke.setVisibility(View.GONE);
            viewOrigen.setVisibility(View.GONE);
        }
    }
    //endregion
}

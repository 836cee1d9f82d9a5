/*
 * Parses an XML document of trackers and their status items and saves each item not already stored
 * through TrackerSQLite. getXML fetches the document over HTTP, and leerXML parses one from a
 * given stream; both fill the shared documento field, which aVectorString then walks, so one of
 * them must succeed first. Errors are logged and shown to the user as a long Toast instead of
 * being thrown, except from leerXML.
 */
package com.example.proyecto;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TrackerXML {

    /**
     * Parsed DOM shared by the parsing methods and aVectorString; null until leerXML or getXML
     * succeeds.
     */
    private Document documento;
    private Context contexto;
    /**
     * Set to true only by leerXML; getXML leaves it unchanged.
     */
    private boolean cargadoDocumento;

    public TrackerXML(Context contexto)  {
        this.contexto = contexto;
        cargadoDocumento = false;
    }

    /**
     * Parser and I/O errors propagate to the caller, and because parse throws before the
     * assignment, a failure leaves documento and the flag as they were.
     */
    public void leerXML(InputStream entrada) throws Exception {
        Log.d("PROYECTO","[leerXML]START");
        DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
        Log.d("PROYECTO","[leerXML]1");
        DocumentBuilder constructor = fabrica.newDocumentBuilder();
        Log.d("PROYECTO","[leerXML]2");
        this.documento = constructor.parse(entrada);
        Log.d("PROYECTO","[leerXML]3");
        this.cargadoDocumento = true;
        Log.d("PROYECTO","[leerXML]4");
        Log.d("PROYECTO","[leerXML]FIN");

    }

    /**
     * Walks documento and saves new tracker items tagged with imei and desc; it returns an empty
     * string on every path.
     */
    public String aVectorString(String imei, String desc) {
        try {
        String itemStr="";
        String dateStr="";
        Element raiz = documento.getDocumentElement();

        NodeList trackers, tracker, trackers2, item, header, headerb;
        int i, r, t, w, h;
        header = raiz.getElementsByTagName("header");
        Log.d("PROYECTO","[aVectorString]RAIZ="+header.getLength());
        for (i = 0; i < header.getLength(); i++) {
            headerb = header.item(0).getChildNodes();
            for (h = 0; h < headerb.getLength(); h++) {

                String nodename = headerb.item(h).getNodeName();
                if (nodename.equals("items")){
                    itemStr = headerb.item(h).getTextContent();
                }
                if ((nodename.equals("date"))) {
                    dateStr = headerb.item(h).getTextContent();
                }
            }
            Log.d("PROYECTO","ITEM+DATE="+itemStr+"/"+dateStr);
            // Tracker processing sits inside the header loop, so it runs once per header element,
            // and with no header element nothing is stored.
            trackers = raiz.getElementsByTagName("trackers");
            for (h = 0; h < trackers.getLength(); h++) {
                trackers2 = trackers.item(h).getChildNodes();
                for (t = 0; t < trackers2.getLength(); t++) {
                    Log.d("PROYECTO","[aVectorString]TRACKERS HIJOS="+trackers2.getLength());
                    tracker = trackers2.item(t).getChildNodes();
                    // Reset per tracker so one tracker's values never carry over to the next.
                    String nstatus="";
                    String track2="";
                    for (r = 0; r < tracker.getLength(); r++) {

                            String nodename = tracker.item(r).getNodeName();
                            Log.d("PROYECTO","NODENAME"+nodename);
                            if (nodename.equals("nstatus")) {
                                nstatus = tracker.item(r).getTextContent();
                            }

                            if (nodename.equals("number")) {
                                track2 = tracker.item(r).getTextContent();
                            }

                            // Once both values are known, the status is compared with the stored
                            // count minus one: getElements returning "5" becomes "4", and an
                            // nstatus of "4" means nothing new. A non-numeric count throws
                            // NumberFormatException, which ends the whole walk in the catch below.
                            if (!nstatus.equals("") && !track2.equals("")) {
                                if (nodename.equals("number") || nodename.equals("nstatus")) {
                                    Log.d("PROYECTO","NSTATUS+TRACK="+nstatus+"/"+track2);
                                    String bdElements = new TrackerSQLite(contexto).getElements(track2);
                                    bdElements = Integer.toString(Integer.parseInt(bdElements)-1 );
                                    Log.d("PROYECTO","COMPARE ELEMENTOS//"+nstatus+"=="+bdElements);

                                    // No new states for this tracker: skip the rest of its nodes
                                    if (nstatus.equals(bdElements)) {
                                        // Leaves only this tracker's child loop; the next tracker
                                        // is still processed.
                                        break;
                                    }
                                }
                            }
                            // Items use number and nstatus as read so far, so the order of the
                            // tracker's children decides which number an item is saved under and
                            // whether the skip above applies.
                            if (nodename.equals("item")) {
                                item = tracker.item(r).getChildNodes();
                                String date="";
                                String info="";
                                for (w = 0; w < item.getLength(); w++) {
                                    String nodename2 = item.item(w).getNodeName();
                                    if (nodename2.equals("date")) {
                                        date = item.item(w).getTextContent();
                                    }
                                    if (nodename2.equals("info")) {
                                        info = item.item(w).getTextContent();
                                    }
                                    // Runs once date and info are both non-empty and again for
                                    // each later child of the same item; an item lacking either is
                                    // never saved.
                                    if (!date.equals("") && !info.equals("")){

                                        String yaExiste  = new TrackerSQLite(contexto).checkLine(date, info);
                                        // Only a "0" from checkLine leads to an insert, stamped
                                        // with the local insert time rather than the item's date.
                                        if (yaExiste.equals("0")) {
                                            long timestamp = System.currentTimeMillis();
                                            new TrackerSQLite(contexto).guardarTracker(timestamp, imei, track2, info, date, desc);
                                            Log.d("PROYECTO","NUEVO REGISTRO PARA TRACKER=" + track2+ " CON VALOR=" + info + " CON DATE=" + date);
                                        }
                                    }
                                }
                            }
                    }
                }
            }
        }
        } catch (Exception ex) {
            // A failure, including a null documento, stops the walk there; rows already saved stay
            // saved.
            Log.d("PROYECTO","EXCEPTION TRACKERXML="+ex.getMessage());
            Toast.makeText(contexto, "ERROR EN EL SERVIDOR, INTENTALO DE NUEVO EN UNOS MINUTOS", Toast.LENGTH_LONG).show();
        }
        return "";
    }

    /**
     * Returns "" on a non-200 response or after processing, and null when connecting, reading or
     * parsing throws.
     */
    public String getXML (String request, String imei, String desc)
    {
        String result = "";
        try {
            URL url = new URL("http://tracker-server.example/autonomos/proyecto_correos.php?trackers=" + request );
            Log.d("PROYECTO","URL="+"http://tracker-server.example/autonomos/proyecto_correos.php?trackers="+request);
            HttpURLConnection httpConnection = (HttpURLConnection)url.openConnection();
            int responseCode = httpConnection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK){
                InputStream in = httpConnection.getInputStream();

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                this.documento = db.parse(in);

                result =  aVectorString(imei, desc);
            }

        } catch (Exception e) {
            Log.e("PROYECTO","EXC2"+e.getMessage(), e);
            Toast.makeText(contexto, "ERROR EN EL SERVIDOR, INTENTALO DE NUEVO EN UNOS MINUTOS", Toast.LENGTH_LONG).show();
            Log.d("PROYECTO","[getXML]RESULT3="+result);
            // null lets callers tell a failure apart from the empty string of the other paths.
            result = null;
        }
        return result;
    }
}

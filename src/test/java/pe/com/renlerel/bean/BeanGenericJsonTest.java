/*
 * Checks that BeanMapper reads and writes BeanGeneric reply envelopes key for key. One test parses
 * a full reply with a scalar value, a string map and a list of objects; the other parses a reply
 * with only idResultado and round-trips it.
 */
package pe.com.renlerel.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import pe.com.selnelia.bean.BeanMapper;

/** The reply envelope read from the server and kept as JSON in TRServicio and the preferences. */
public class BeanGenericJsonTest {

    @Test
    public void readsEveryKeyAsTheServerSendsIt() {
        BeanGeneric bean = BeanMapper.fromJson("{\"idResultado\":-1,\"resultado\":\"Sin unidades\","
                + "\"value\":\"4711\",\"values\":{\"estado\":\"3\",\"idservicio\":\"99\"},"
                + "\"list\":[{\"idTipoPago\":1,\"descripcion\":\"Efectivo\"}]}", BeanGeneric.class);

        assertEquals(-1, bean.getIdResultado());
        assertEquals("Sin unidades", bean.getResultado());
        assertEquals("4711", bean.getValue());
        assertEquals("3", bean.getValues().get("estado"));
        assertEquals("99", bean.getValues().get("idservicio"));
        // List elements come back as maps rather than typed beans, so the element is cast to Map
        // and read by key.
        assertEquals("Efectivo", ((Map<?, ?>) bean.getList().get(0)).get("descripcion"));
    }

    @Test
    public void replyWithoutValuesStillAnswersLookupsAndWritesBackTheSameKeys() {
        BeanGeneric bean = BeanMapper.fromJson("{\"idResultado\":2}", BeanGeneric.class);
        // A reply without "values" still yields an empty map, so lookups and puts need no null
        // check.
        assertTrue(bean.getValues().isEmpty());

        bean.getValues().put("estado", "5");
        String json = BeanMapper.toJson(bean);
        BeanGeneric copia = BeanMapper.fromJson(json, BeanGeneric.class);
        // The serialized keys must match the names read in, so the stored JSON reads back the
        // same; json is the failure message so a mismatch shows it.
        assertTrue(json, json.contains("\"idResultado\":2") && json.contains("\"values\":{\"estado\":\"5\"}"));
        assertEquals("5", copia.getValues().get("estado"));
    }
}

/*
 * Describes a parameter entry: client, product, type and parameter codes plus a value, all as
 * strings, with enabled flag, operation and page as ints. String fields start empty and ints at
 * zero, so a fresh object holds no nulls until a setter stores one.
 */
package pe.com.renlerel.bean;

public class GrParametro {
    private String CodCliente = "";
    private String CodParametro = "";
    private String CodProducto = "";
    private String CodTipoParametro = "";
    /**
     * Habilitado is an int rather than a boolean, and nothing limits it, Operacion or Pagina to
     * any range, so negative or large values are stored as given.
     */
    private int Habilitado;
    private int Operacion;
    private int Pagina;
    private String Valor = "";

    public String getCodCliente() {
        return CodCliente;
    }

    public void setCodCliente(String codCliente) {
        CodCliente = codCliente;
    }

    public String getCodParametro() {
        return CodParametro;
    }

    public void setCodParametro(String codParametro) {
        CodParametro = codParametro;
    }

    public String getCodProducto() {
        return CodProducto;
    }

    public void setCodProducto(String codProducto) {
        CodProducto = codProducto;
    }

    public String getCodTipoParametro() {
        return CodTipoParametro;
    }

    public void setCodTipoParametro(String codTipoParametro) {
        CodTipoParametro = codTipoParametro;
    }

    public int getHabilitado() {
        return Habilitado;
    }

    public void setHabilitado(int habilitado) {
        Habilitado = habilitado;
    }

    public int getOperacion() {
        return Operacion;
    }

    public void setOperacion(int operacion) {
        Operacion = operacion;
    }

    public int getPagina() {
        return Pagina;
    }

    public void setPagina(int pagina) {
        Pagina = pagina;
    }

    public String getValor() {
        return Valor;
    }

    public void setValor(String valor) {
        Valor = valor;
    }
}

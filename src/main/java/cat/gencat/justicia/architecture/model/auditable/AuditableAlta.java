/*
 * JPA mapped superclass with only the creation audit columns, USUARI_ALTA and DATA_ALTA, which are
 * written on insert and never updated. A pre-persist callback stamps the creation time, while the
 * creating user must be set by the caller.
 */
package cat.gencat.justicia.architecture.model.auditable;

import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;

/**
 * Objeto de entidad con campos de auditoria en la base de datos.
 * 
 */
@MappedSuperclass
public abstract class AuditableAlta {

    private String usuariAlta;
    private Date dataAlta;

    @Column(name = "USUARI_ALTA", insertable = true, updatable = false)
    public String getUsuariAlta() {
        return usuariAlta;
    }

    public void setUsuariAlta(final String usuariAlta) {
        this.usuariAlta = usuariAlta;
    }

    @Column(name = "DATA_ALTA", insertable = true, updatable = false)
    public Date getDataAlta() {
        return dataAlta;
    }

    public void setDataAlta(final Date dataAlta) {
        this.dataAlta = dataAlta;
    }

    /**
     * Replaces any date already set with the current time, stored as a Timestamp.
     */
    @PrePersist
    void onCreate() {
        this.setDataAlta(new Timestamp(new Date().getTime()));
    }

}

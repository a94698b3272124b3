// Stand-in for the JavaPOS API shipped with the Bixolon SDK (no registry serves it).
package jpos;

public interface JposConst {
    int JPOS_S_CLOSED = 1;
    int JPOS_S_IDLE = 2;
    int JPOS_PS_ONLINE = 2001;
    int JPOS_E_CLOSED = 101;
    int JPOS_E_NOTCLAIMED = 103;
    int JPOS_E_DISABLED = 105;
    int JPOS_E_NOEXIST = 109;
}

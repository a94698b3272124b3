// Stand-in for the JavaPOS API shipped with the Bixolon SDK (no registry serves it).
package jpos;

public interface POSPrinterConst {
    int PTR_S_RECEIPT = 2;
}

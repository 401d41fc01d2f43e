package me.dm7.barcodescanner.zxing;

public final class R {
    public static final class styleable {
        /** Index of the shouldScaleToFill attribute in BarcodeScannerView. */
        public static final int BarcodeScannerView_shouldScaleToFill = 0;
        public static final int[] BarcodeScannerView = {
            0x7f030196
        };
    }
    public static final class integer {
        public static final int viewfinder_border_length=0x7f090010;
        public static final int viewfinder_border_width=0x7f090011;
    }
    public static final class color {
        public static final int viewfinder_border=0x7f050093;
        public static final int viewfinder_laser=0x7f050094;
        public static final int viewfinder_mask=0x7f050095;
    }
    public static final class attr {
        /** Whether the camera preview should be scaled to fill this view.

            @attr ref me.dm7.barcodescanner.zxing.R.styleable#BarcodeScannerView_shouldScaleToFill
        */
        public static final int shouldScaleToFill=0x7f030196;
    }
}

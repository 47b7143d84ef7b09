/*
 * Parses a string with coloured segments into plain characters plus a table of {start, end,
 * colour} ranges over those characters, for the text drawing code.
 */
package unnamed;

import java.util.Vector;

public final class RichText {
    public int[][] tagRanges = null;
    public char[] chars = null;

    public RichText() {
    }

    public RichText(String text) {
        this.parse(text);
    }

    /**
     * For example, "ab[<c=FF0000>cd]e" gives chars "abcde" and one range {2, 4, 0xFF0000}. The
     * colour is the hex text that begins three characters after "<" and ends at ">".
     */
    private final void parse(String text) {
        // 彩色文字段格式: [<前缀+十六进制颜色>文字]
        if (text == null) {
            System.out.println("string is null，无法解析成StringEx...");
        } else {
            StringBuffer buf = new StringBuffer();
            Vector ranges = new Vector();
            int from = 0;
            int index=0;
            int findNText_index = 0;

            // Each pass finds the next "[", appends the plain text before it and then the coloured
            // text, and records its range. When no "[" is left, it appends the rest, and the -1
            // from indexOf ends the loop.
            while (index!= -1) {
                if ((index=text.indexOf("[", from)) != -1) {  // [

                    buf.append(text.substring(from,index));
                    findNText_index = text.indexOf("<",index+1);
                    int colorEnd = text.indexOf(">", findNText_index+1);
                    String color = text.substring(findNText_index+3, colorEnd);

                    int color_end =  buf.length();
                    int end=text.indexOf("]", colorEnd + 1);
                    buf.append(text.substring(colorEnd+1, end));


                    int end_color= buf.length();
                    int color2 = Integer.parseInt(color,16);

                    ranges.addElement(new int[]{color_end,end_color,color2});


                    from = end+1;


                }else if(from!=0&&from<text.length()){
                    buf.append(text.substring(from,text.length()));
                }else if(from==0){
                    buf.append(text);
                }
            }
            this.tagRanges = new int[ranges.size()][];

            int k=0;

            for(k=0; k<ranges.size() ; k++){
                this.tagRanges[k]=(int[])ranges.elementAt(k);
            }

            this.chars = buf.toString().toCharArray();



        }
    }
}

package com.ixtelio.imageGlitcher.library

import java.io.File

import timber.log.Timber

class AnimationUtilities(var files: Array<File>?){

    /**
     * count the number of temporary files stored
     */
    fun countCacheGIFFiles():Int{
        return files?.count { it.name.startsWith("gif_") }?:0
    }

    /**
     * get all the temporary files stored
     */
    fun getGIFFiles():List<File>{
        // Sorting by name gives frame order because names are zero-padded, so gif_002 comes before
        // gif_010.
        return files?.filter { it.name.startsWith("gif_") }?.sortedBy { it.name } ?: emptyList()
    }

    /**
     * get the files of the selected frames on the slider previewer
     */
    fun getFilesSelected(selected: List<Int>):List<File>{
        // selected holds positions in the sorted list, and an out-of-range index throws.
        return getGIFFiles().slice(selected)
    }

    /**
     * is cache empty
     */
    fun isCacheEmpty():Boolean{
        return files?.none { it.name.startsWith("gif_") }?:true
    }

    /**
     * delete cached files
     */
    fun clearGIFCache(): Unit? {
        return files?.filter { it.name.startsWith("gif_") }?.forEach {
            if (it.exists()) it.delete()
        }
    }

    /**
     * delete the temporary frames left by an earlier run
     */
    fun clearCache(): Unit? = clearGIFCache()

    /**
     * cached files whose name starts with the prefix
     */
    fun listFiles(prefix: String): List<File> = files?.filter { it.name.startsWith(prefix) } ?: emptyList()

    /**
     * remove preview files
     */
    fun clearPreviewCache(): Unit? {
        return files?.filter { it.name.startsWith("preview") }?.forEach {
            it.delete()
        }
    }

    /**
     * get a list of the selected temporary files to delete
     */
    fun getFilesToDelete(selected: List<Int>): List<File>?{
        return files?.filter { it.name.startsWith("gif_") }?.filter { file ->
            val frameDigits = file.name.filter { it.isDigit() }
            // The frame number comes from the digits in the name, so gif_007.jpg gives 7. A name
            // with no digits makes toInt throw.
            frameDigits.toInt() !in selected
        }
    }

    /**
     * remove not selected temporary files
     */
    fun deleteCacheGIFFiles(selected: List<Int>): Unit? {
        return getFilesToDelete(selected)?.forEach {
            if (it.exists()) {
                Timber.d("LOG_CACHE deleting file: ${it.name}")
                it.delete()
            }
        }
    }

    /**
     * rename cached files to keep the sequence order intact
     */
    fun renameCacheGIFFiles() {
        // Renumbers from 000 in sorted order, so gif_000 and gif_002 become gif_000 and gif_001,
        // closing gaps left by deletions.
        getGIFFiles().forEachIndexed { index, fileOrigin ->
            val parent = fileOrigin.parent
            val fileDest = File(
                parent,
                String.format("gif_%03d.jpg", index)
            )
            if (fileOrigin.name != fileDest.name) fileOrigin.renameTo(fileDest)
        }
    }

    /*
     * Retrieve only the selected frames files from the temporary folder
     */
    fun getSelectedGIFFiles(selected: Iterable<Int>): List<File>? {
        return files?.filter { it.name.startsWith("gif_") }?.sortedBy { it.name }?.slice(selected)
    }

}

-- settings the scripts read
return { fps = 30 }
